/*
 * Builds a lazily created Firebase Remote Config instance, fetches and activates its values, and
 * then stores any app update payload it holds through App. fetchRemote waits for the fetch when
 * forced or when nothing has been fetched yet. Otherwise it refreshes in the background and
 * returns at once. Small helpers expose a rating strategy enum, the SDK level and positive long
 * values with a suffix fallback.
 */
package com.welnotor.welnotor

import android.os.Build
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.welnotor.welnotor.data.remote.messaging.AppUpdatePayload
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.AppLogger

/**
 * Used with onSuccessTask, so activation runs only after a fetch succeeds; the fetch result itself
 * is ignored.
 */
private object FetchAndActivate : SuccessContinuation<Void, Boolean> {

    override fun then(v: Void?): Task<Boolean> = Config.remote.activate()
}

object Config {

    val remote: FirebaseRemoteConfig by lazy {
        Firebase.remoteConfig.apply {
            val configSettings = remoteConfigSettings {
                // Configured in hours, clamped to 1..720 and converted to seconds
                minimumFetchIntervalInSeconds =
                    getLong("config_min_fetch_interval_hours")
                        .coerceIn(1L, 720L) * 3600L
            }

            setConfigSettingsAsync(configSettings)
            // Remote config defaults XML resource
            setDefaultsAsync(R.xml.remote_config_defaults)
        }
    }

    suspend fun fetchRemote(force: Boolean) {
        fun onComplete() {
            remote.getString("app_update_payload").let { payloadJson ->
                if (payloadJson.isNotBlank()) {
                    // A malformed payload is logged here instead of throwing inside the Task
                    // listener.
                    runCatching {
                        AppUpdatePayload.Parser.parse(payloadJson).let {
                            App.get().get().store(it)
                        }
                    }.onFailure {
                        AppLogger.error(it, "Can't deserialize and store AppUpdatePayload value from RemoteConfig: $payloadJson")
                    }
                }
            }
        }

        if (force) {
            // A forced fetch uses a 60-second minimum interval instead of the configured one. The
            // complete listener also fires on failure, so the coroutine always resumes.
            suspendCoroutine { continuation ->
                remote.fetch(60L)
                    .onSuccessTask(FetchAndActivate)
                    .addOnCompleteListener {
                        onComplete()
                        continuation.resume(Unit)
                    }
            }
            return
        }

        // A nonzero fetch time means activated values may already exist.
        if (remote.info.fetchTimeMillis > 0) {
            // Already fetched once: refresh in the background without waiting
            remote.fetchAndActivate().addOnCompleteListener {
                onComplete()
            }
            return
        }

        suspendCoroutine { continuation ->
            remote.fetchAndActivate()
                .addOnCompleteListener {
                    onComplete()
                    continuation.resume(Unit)
                }
        }
    }

    object InAppReview {
        /** How the app asks for a rating (remote config "rate_dialog_strategy"). */
        enum class Strategy { NONE, STORE, CUSTOM }
    }

    object SdkVersion {
        val sdkInt: Int = Build.VERSION.SDK_INT
    }

    object LongConfigReader {

        /**
         * With suffix "b", key "k_b" is 0 and key "k" is 5, so this returns 5. It returns 1 when
         * neither value is positive.
         */
        fun getLong(key: String, suffix: String?): Long {
            if (!suffix.isNullOrBlank()) {
                val configValue = remote.getLong("${key}_$suffix")
                if (configValue > 0) {
                    return configValue
                }
            }
            val default = remote.getLong(key)
            if (default > 0) {
                return default
            }
            return 1L
        }
    }

}
