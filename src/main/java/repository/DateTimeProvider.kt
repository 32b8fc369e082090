package repository

import com.welnotor.welnotor.data.model.Day
import kotlinx.coroutines.flow.Flow

/**
 * The service-day clock of the selected city: minute of the service day and the day (with its
 * shift). Callers' other names: minuteFlow / ticks / minutes / observeMinutes = [observeTime],
 * dayFlow = [observeDay], currentDay / today = [getDay].
 */
interface DateTimeProvider {
    fun observeTime(): Flow<Int>

    fun observeDay(): Flow<Day>

    suspend fun getDay(): Day

    suspend fun getTime(): Int
}
