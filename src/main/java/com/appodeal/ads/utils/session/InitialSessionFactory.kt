/*
 * Builds the starting session state from the default shared preferences when invoked. It reads the
 * stored counters, or writes zeroed ones on the very first launch, and raises the session id by
 * one. It rebuilds the previous session from its stored fields, adds it after the parsed stored
 * sessions array and trims the list to the manager's session limit. It then creates a fresh
 * session with a random UUID. The state is saved by a coroutine on the IO dispatcher but returned
 * at once in a MutableStateFlow, so the save may finish later.
 */
package com.appodeal.ads.utils.session

import android.os.SystemClock
import com.appodeal.ads.ext.asList
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.storage.SharedPreferencesProvider
import dispatchers.AppDispatchers
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Creates the initial [SessionState] on first access by loading persisted session data from storage,
 * incrementing the session counter, and persisting the new state asynchronously.
 *
 * Falls back to an empty list when stored sessions are missing or corrupted.
 */
class InitialSessionFactory(private val manager: SessionManagerImpl) : () -> MutableStateFlow<SessionState> {

    override fun invoke(): MutableStateFlow<SessionState> {
        val store = manager.store
        // The limit is truncated to an Int and later used with takeLast, so a limit of 3 keeps
        // only the three newest sessions.
        val maxSessionLimit = manager.settings.sessionLimit.value.toInt()
        val storage = store.sessionInfoSerializer.storage
        val preferencesProvider = storage.preferencesProvider
        val type = SharedPreferencesProvider.PreferencesType.Default

        // The presence of this key shows that counters were written before; without it, the other
        // counter keys are not read.
        val firstLaunchTime: Long? =
            if (!preferencesProvider.getPreferences(type).contains("first_ad_session_launch_time")) {
                null
            } else {
                preferencesProvider.getPreferences(type).getLong("first_ad_session_launch_time", 0L)
            }
        val storedCounters = if (firstLaunchTime != null) {
            val sessionId = preferencesProvider.getPreferences(type).getLong("session_id", 0L).toInt()
            val appUptime = preferencesProvider.getPreferences(type).getLong("app_uptime", 0L)
            val appUptimeMonotonic = preferencesProvider.getPreferences(type).getLong("app_uptime_m", 0L)
            SessionCounters(appUptime, appUptimeMonotonic, firstLaunchTime, sessionId)
        } else {
            // very first launch: store fresh counters
            val currentTimeMillis = System.currentTimeMillis()
            // apply writes in the background, so the zeroed counters built below do not wait for
            // the disk.
            preferencesProvider.getPreferences(type).edit()
                .putLong("first_ad_session_launch_time", currentTimeMillis)
                .putLong("session_id", 0L)
                .putLong("app_uptime", 0L)
                .putLong("app_uptime_m", 0L)
                .apply()
            SessionCounters(0L, 0L, currentTimeMillis, 0)
        }
        // A stored session_id of 4 gives this launch id 5; the very first launch goes from 0 to 1.
        val lastSessionCounters = storedCounters.copy(sessionId = storedCounters.sessionId + 1)
        logInternal("SessionsInteractor", "Initial $lastSessionCounters")

        // A missing or blank UUID means no previous session is rebuilt, which leaves lastSessions
        // empty.
        val sessionUuid = preferencesProvider.getPreferences(type).getString("session_uuid", null)
            ?.takeUnless { it.isBlank() }
        val lastSessionInfo = if (sessionUuid != null) {
            // This reads the same session_id key as the counters, so the previous session keeps
            // the stored id while the new session gets that id plus one.
            val sessionId = preferencesProvider.getPreferences(type).getLong("session_id", 0L).toInt()
            val sessionStart = preferencesProvider.getPreferences(type).getLong("session_start_ts", 0L)
            val sessionStartMonotonic = preferencesProvider.getPreferences(type).getLong("session_start_ts_m", 0L)
            val sessionUptime = preferencesProvider.getPreferences(type).getLong("session_uptime", 0L)
            val sessionUptimeMonotonic = preferencesProvider.getPreferences(type).getLong("session_uptime_m", 0L)
            SessionInfo(
                sessionId, sessionUuid, sessionStart, sessionStartMonotonic,
                sessionUptime, sessionUptimeMonotonic, 0L, 0L, 0L,
            )
        } else {
            null
        }
        val lastSessions: List<SessionInfo> = lastSessionInfo?.let { listOf(it) } ?: emptyList()

        // Any exception while reading or parsing, such as an absent or malformed array, makes the
        // whole result null; entries that the parser maps to null are dropped.
        val oldSessions = runCatching {
            val sessionsJson = storage.preferencesProvider.getPreferences(type).getString("sessions_array", null)
            JSONArray(sessionsJson).asList<JSONObject>()
                .mapNotNull { SessionJsonParser.fromJson(it) }
                .also { logInternal("SessionStorageInteractor", "Sessions list retrieved: $it") }
        }.getOrNull()

        // keep last session and old sessions limited by maxSessionLimit
        val initialSessions = ((oldSessions ?: emptyList()) + lastSessions).takeLast(maxSessionLimit)

        val currentTimeMillis = System.currentTimeMillis()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // The wall-clock and monotonic times are each passed twice, for the session start and for
        // the later pair of time fields, so both pairs come from the same instant.
        val currentSession = SessionInfo(
            lastSessionCounters.sessionId, UUID.randomUUID().toString(), currentTimeMillis, elapsedRealtime,
            0L, 0L, currentTimeMillis, elapsedRealtime, 0L,
        )
        val initialState = SessionState(lastSessionCounters, currentSession, initialSessions)

        // save session and counters asynchronously
        CoroutineScope(AppDispatchers.io + CoroutineName("ApdSessionsInteractor")).launch {
            store.saveState(initialState)
        }

        return MutableStateFlow(initialState)
    }
}
