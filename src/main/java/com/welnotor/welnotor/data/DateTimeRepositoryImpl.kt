/*
 * Maps wall-clock time onto a city's service day, where hours before the city's configured start
 * hour still count toward the previous date. The two observe methods follow the cached city code
 * from the database. For each code they listen for the system's once-a-minute tick broadcast and
 * also emit once immediately. When the code changes, flatMapLatest cancels the old listener, which
 * unregisters its receiver. The suspend getters read the selected code once and compute the same
 * values without listening, and every computation reads the shared companion clock.
 */
package com.welnotor.welnotor.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.welnotor.welnotor.Config
import com.welnotor.welnotor.data.local.AppDatabase
import com.welnotor.welnotor.data.model.Day
import dispatchers.AppDispatchers
import repository.DateTimeProvider
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import logging.AppLogger

class DateTimeRepositoryImpl(
    private val context: Context,
    private val db: AppDatabase,
) : DateTimeProvider {

    companion object {
        /** The clock the service day is read from (a run or test may set another). */
        @Volatile
        var clock: Clock = Clock.systemDefaultZone()

        // Before the city's day-start hour, the time still belongs to the previous service day.
        private fun getMinuteOfDay(cityCode: String?): Int {
            val nowTime = LocalTime.now(clock)
            val hours = nowTime.hour * 60
            val minutes = nowTime.minute
            val minuteOfDay = hours + minutes
            // Example: with a start hour of 4 and a time of 02:30, minuteOfDay is 150 and 1590 is
            // returned, so late-night minutes sort after the evening of the same service day. The
            // config value modulo 24 keeps the compared hour within 0..23.
            return if (nowTime.hour < Config.LongConfigReader.getLong("city_start_day_hours", cityCode).toInt() % 24) {
                minuteOfDay + 24 * 60
            } else {
                minuteOfDay
            }
        }

        // Before the city's day-start hour, the previous date is still the current service day.
        private fun currentDate(cityCode: String?): LocalDate {
            val nowDatTime = LocalDateTime.now(clock)
            // A start hour of 0 or 24 becomes 0, which no hour is below, so the date is never
            // shifted.
            return if (nowDatTime.hour < Config.LongConfigReader.getLong("city_start_day_hours", cityCode).toInt() % 24) {
                nowDatTime.minusDays(1)
            } else {
                nowDatTime
            }.toLocalDate()
        }
    }

    /**
     * Emits the minute of the service day once on subscription and again on each tick. The final
     * distinctUntilChanged drops repeats, such as a city switch that yields the same minute.
     */
    override fun observeTime(): Flow<Int> {
        return db.getCityDao().observeCachedCode()
            .distinctUntilChanged()
            .flatMapLatest { cityCode ->
                val ticks: Flow<Unit> = callbackFlow {
                    val broadcastReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context?, intent: Intent) {
                            // trySend does not suspend inside the broadcast callback, so a failed
                            // send, for example to a closed channel, is only logged.
                            trySend(Unit).onFailure {
                                AppLogger.logger.d(it, "observeTicks > onReceive > trySend > onFailure")
                            }
                        }
                    }
                    context.registerReceiver(broadcastReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
                    // The receiver stays registered until the collector cancels, which also
                    // happens when flatMapLatest moves to a new city code.
                    awaitClose { context.unregisterReceiver(broadcastReceiver) }
                }
                ticks
                    .onStart { emit(Unit) }
                    .map { getMinuteOfDay(cityCode) }
            }.distinctUntilChanged()
    }

    override fun observeDay(): Flow<Day> {
        return db.getCityDao().observeCachedCode()
            .distinctUntilChanged()
            .flatMapLatest { cityCode ->
                val ticks: Flow<Unit> = callbackFlow {
                    val broadcastReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context?, intent: Intent) {
                            trySend(Unit).onFailure {
                                AppLogger.logger.d(it, "observeTicks > onReceive > trySend > onFailure")
                            }
                        }
                    }
                    context.registerReceiver(broadcastReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
                    awaitClose { context.unregisterReceiver(broadcastReceiver) }
                }
                // The date is recomputed on each tick but deduplicated, so the shift query is
                // re-subscribed only when the service date changes. Between date changes, the
                // inner flow re-emits whenever the stored shift for that city and date changes.
                ticks
                    .onStart { emit(Unit) }
                    .map { currentDate(cityCode) }
                    .distinctUntilChanged()
                    .flatMapLatest { date ->
                        db.getShiftDao().observeShift(cityCode, date).map { shift ->
                            Day(date = date, shift = shift?.day)
                        }
                    }
            }
            .distinctUntilChanged()
    }

    override suspend fun getDay(): Day = withContext(AppDispatchers.io) {
        val cityCode = db.getCityDao().getSelectedCode()
        val date = currentDate(cityCode)
        // With no selected city, the date is still computed with a null code passed to the config
        // reader, and no shift is looked up.
        if (cityCode == null) {
            return@withContext Day(date = date, shift = null)
        }
        val shifts = db.getShiftDao().findShifts(cityCode, date)
        // Only the first matching shift is used, and an empty result gives a null shift.
        Day(date = date, shift = shifts.firstOrNull()?.day)
    }

    /**
     * Unlike getDay, this runs on the caller's dispatcher.
     */
    override suspend fun getTime(): Int {
        val cityCode = db.getCityDao().getSelectedCode()
        return getMinuteOfDay(cityCode)
    }
}
