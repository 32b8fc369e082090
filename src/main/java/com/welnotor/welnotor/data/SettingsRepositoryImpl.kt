/*
 * Keeps app settings in two preference files. The SettingsRepository members read synchronously
 * from "zippyAppSettings" and write with apply(). The extra suspend methods use the default-named
 * file for the start counter, rate-us timestamps and workaround bit flags. Each of those methods
 * runs on the IO dispatcher and writes with commit(), logging any failure.
 */
package com.welnotor.welnotor.data

import dispatchers.AppDispatchers
import logging.AppLogger
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.welnotor.welnotor.data.model.AutoUpdatePreference
import com.welnotor.welnotor.data.remote.messaging.AppUpdatePayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import prefs.PrefsNames
import repository.SettingsRepository

class SettingsRepositoryImpl(context: Context) : SettingsRepository {

    /**
     * Default-named file, touched only by the suspend methods below.
     */
    private val prefs = context.getSharedPreferences(PrefsNames.defaultName(context), Context.MODE_PRIVATE)

    /**
     * Writes to this file use apply(), which queues the disk write and returns at once.
     */
    override val preferences: SharedPreferences = context.getSharedPreferences("zippyAppSettings", Context.MODE_PRIVATE)

    /**
     * Reads true until something stores false, so a fresh install counts as a first run.
     */
    override var isFirstRun: Boolean
        get() = preferences.getBoolean(KEY_FIRST_RUN, true)
        set(value) = preferences.edit().putBoolean(KEY_FIRST_RUN, value).apply()

    override fun hasShownPermissions(): Boolean = preferences.getBoolean(KEY_PERMISSIONS_SHOWN, false)

    override fun savePermissionsShown() = preferences.edit().putBoolean(KEY_PERMISSIONS_SHOWN, true).apply()

    override fun selectedCityId(): String? = preferences.getString(KEY_CITY, null)

    /**
     * Passing null removes the key, so selectedCityId then returns null.
     */
    override fun saveSelectedCityId(cityId: String?) = preferences.edit().putString(KEY_CITY, cityId).apply()

    /**
     * Seeded once from the stored "typeViewRoutes" value when the class is built; any later value
     * comes only from code that sets this state flow.
     */
    override val typeViewRoutesFlow = MutableStateFlow(preferences.getBoolean("typeViewRoutes", false))

    override fun observeTypeViewRoutes(): Flow<Boolean> = typeViewRoutesFlow

    // Kept in the text form AppUpdatePayload.Parser reads: "updated;minSupportedCode;unsupported...".
    override fun store(payload: AppUpdatePayload) = preferences.edit().putString(
        KEY_APP_UPDATE,
        (listOf(payload.updated, payload.minSupportedCode) + payload.unsupportedCodes.orEmpty()).joinToString(";"),
    ).apply()

    /**
     * A missing key, or text that makes the parser throw, gives null instead of an exception.
     */
    override fun appUpdate(): AppUpdatePayload? =
        preferences.getString(KEY_APP_UPDATE, null)?.let { runCatching { AppUpdatePayload.Parser.parse(it) }.getOrNull() }

    /** The choice the settings screen saved under "settingsAutoUpdate2"; Wi-Fi when none is saved. */
    override fun getAutoUpdatePreference(): AutoUpdatePreference =
        AutoUpdatePreference.fromKey(preferences.getString("settingsAutoUpdate2", null))
            ?.takeIf { Build.VERSION.SDK_INT >= it.minSdk }
            ?: AutoUpdatePreference.WIFI

    /**
     * Adds one start and stamps its time, and the first start (count 0) also records the
     * first-start time. The count stops at Long.MAX_VALUE, so count + 1 never overflows, and at
     * that cap nothing is written, not even the last-start time.
     */
    suspend fun incAppStarts() {
        withContext(AppDispatchers.io) {
            val count = prefs.getLong(KEY_APP_START_COUNT, 0)
            if (count < Long.MAX_VALUE) {
                val time = System.currentTimeMillis()
                val edit = prefs.edit()
                edit.putLong(KEY_APP_START_COUNT, count + 1)
                edit.putLong(KEY_APP_START_LAST_TIME, time)
                if (count == 0L) {
                    edit.putLong(KEY_APP_START_FIRST_TIME, time)
                }
                // All three values go in one commit, so they are stored together or not at all.
                if (!edit.commit()) {
                    AppLogger.instance.log("incAppStarts.commit -> false")
                }
            }
        }
    }

    suspend fun getAppStartsCount(): Long {
        return withContext(AppDispatchers.io) {
            prefs.getLong(KEY_APP_START_COUNT, 0)
        }
    }

    /**
     * Falls back to the current time while no first start is stored (0), so the time elapsed since
     * the first start reads as about zero.
     */
    suspend fun getFirstAppStart(): Long {
        return withContext(AppDispatchers.io) {
            val first = prefs.getLong(KEY_APP_START_FIRST_TIME, 0)
            if (first > 0) {
                first
            } else {
                System.currentTimeMillis()
            }
        }
    }

    /**
     * 0 means no attempt was saved; otherwise this is the time of the latest saveRateUsAttempt
     * call.
     */
    suspend fun getRateUsLastAttempt(): Long {
        return withContext(AppDispatchers.io) {
            prefs.getLong(KEY_RATE_ATTEMPT, 0)
        }
    }

    suspend fun getRated(): Long {
        return withContext(AppDispatchers.io) {
            prefs.getLong(KEY_RATE_DONE, 0)
        }
    }

    suspend fun saveRateUsAttempt() {
        withContext(AppDispatchers.io) {
            if (!prefs.edit().putLong(KEY_RATE_ATTEMPT, System.currentTimeMillis()).commit()) {
                AppLogger.instance.log("saveRateUsAttempt.commit -> false")
            }
        }
    }

    suspend fun saveRated() {
        withContext(AppDispatchers.io) {
            if (!prefs.edit().putLong(KEY_RATE_DONE, System.currentTimeMillis()).commit()) {
                AppLogger.instance.log("saveRated.commit -> false")
            }
        }
    }

    /**
     * True only when every bit of value is set. With stored flags 0b101, value 0b100 gives true
     * and 0b110 gives false, and value 0 always gives true.
     */
    suspend fun wasWorkaround(value: Long): Boolean {
        return withContext(AppDispatchers.io) {
            prefs.getLong(KEY_WORKAROUND_FLAGS, 0).and(value) == value
        }
    }

    /**
     * ORs value into the stored flags, so bits are only ever added, and saving the same flag twice
     * changes nothing.
     */
    suspend fun saveWorkaround(value: Long) {
        withContext(AppDispatchers.io) {
            val flags = prefs.getLong(KEY_WORKAROUND_FLAGS, 0).or(value)
            if (!prefs.edit().putLong(KEY_WORKAROUND_FLAGS, flags).commit()) {
                AppLogger.instance.log("putWorkaround.commit -> false")
            }
        }
    }

    private companion object {
        private const val KEY_APP_START_COUNT: String = "app.start.count"
        private const val KEY_APP_START_FIRST_TIME: String = "app.start.timestamp.first"
        private const val KEY_APP_START_LAST_TIME: String = "app.start.timestamp.last"
        private const val KEY_RATE_ATTEMPT: String = "rate.attempt.timestamp"
        private const val KEY_RATE_DONE: String = "rate.done.timestamp"
        private const val KEY_WORKAROUND_FLAGS: String = "workaround.flags"
        private const val KEY_FIRST_RUN: String = "app.first.run"
        private const val KEY_PERMISSIONS_SHOWN: String = "permissions.shown"
        // The current city's code, under the key the older versions kept it (see Migration_7_8).
        private const val KEY_CITY: String = "currentCityTechName"
        private const val KEY_APP_UPDATE: String = "app.update.payload"
    }
}
