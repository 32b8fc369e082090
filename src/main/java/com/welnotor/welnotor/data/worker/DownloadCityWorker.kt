/*
 * Downloads a newer version of the selected city in the background through WorkManager.
 * Enqueuer.enqueue picks a delay, packs the city and the flags into the work's input data, and
 * queues unique work for each city code. doWork reads those values back lazily and can promote
 * itself to a foreground service first. It then waits if asked, checks the stored city against the
 * requested one, downloads it, and reports the outcome through analytics, logs and notifications.
 */
package com.welnotor.welnotor.data.worker

import android.content.Context
import android.content.pm.ServiceInfo
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import codec.CityCodec
import com.welnotor.welnotor.Analytics
import com.welnotor.welnotor.Error
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.remote.messaging.ScheduleUpdateSettings
import com.welnotor.welnotor.manager.NotificationsManager
import app.errors.code.wrap
import java.time.Duration
import java.time.Instant
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import logging.AppLogger
import repository.SettingsRepository
import repository.CityRepository

class DownloadCityWorker(
    private val repository: CityRepository,
    private val settings: SettingsRepository,
    private val notifications: NotificationsManager,
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    /**
     * Defaults to true when the key is absent. A retry run reports its delay as "retry" and passes
     * !retry to the failure notification.
     */
    private val retry: Boolean by lazy {
        inputData.keyValueMap["RETRY"] as? Boolean ?: true
    }

    /**
     * Defaults to false, so the worker only promotes itself to a foreground service when the
     * enqueuer asks for it.
     */
    private val foreground: Boolean by lazy {
        inputData.keyValueMap["FOREGROUND"] as? Boolean ?: false
    }

    /**
     * Recomputed on each read. A missing key, zero or a negative number of seconds all give
     * Duration.ZERO, so no wait happens inside the worker. Enqueue sets a non-zero value only for
     * expedited requests.
     */
    private val await: Duration
        get() {
            val seconds = inputData.keyValueMap["AWAIT"] as? Long ?: 0L
            return if (seconds > 0) {
                Duration.ofSeconds(seconds)
            } else {
                Duration.ZERO
            }
        }

    /**
     * The encoded city is read back as Array<Byte> and turned into a ByteArray for the codec. A
     * missing key throws IllegalArgumentException on the first access.
     */
    private val city: City by lazy {
        val array = inputData.keyValueMap["CITY"] as? Array<Byte> ?: throw IllegalArgumentException(
            "City was not provided!"
        )

        CityCodec.decode(array.toByteArray())
    }

    override suspend fun doWork(): Result {
        // Promotion happens before the wait, so the downloading notification stays visible for the
        // whole run.
        when (foreground) {
            true -> {
                AppLogger.info("Starting foreground service for ${city.code}")
                setForeground(getForegroundInfo())
            }

            false -> Unit
        }

        // Expedited requests carry their delay here instead of as an initial delay. If the delay
        // fails, the failure is only logged and the download still goes ahead.
        if (await.isZero.not()) {
            kotlin.runCatching {
                AppLogger.info("Delaying update for $await")
                delay(await.toMillis())
            }.onFailure { error ->
                AppLogger.warn(
                    error,
                    "Delay ($await) failed for ${city.code}"
                )
            }
        }

        try {
            val selectedCity = repository.getSelectedCity()
            // Both requireNotNull checks throw IllegalArgumentException. The catch below handles
            // it in its else branch as an unexpected failure.
            requireNotNull(selectedCity) {
                "City should be selected before starting update!"
            }

            val downloadedVersion = selectedCity.versionDownloaded
            requireNotNull(downloadedVersion) {
                "City should be downloaded before updating!"
            }

            // Returns success without downloading when another city is selected, or when the
            // stored version already reaches the latest one (for example, downloaded 5 and latest
            // 5).
            if (selectedCity.code != city.code || downloadedVersion >= city.versionLatest) {
                Analytics.logFcmDbUpdate("skipped", city, null)
                AppLogger.debug("Skipping ${city.code}")
                return Result.success()
            }

            // Holds the enqueue time in epoch seconds. The gap to now is the queueing delay
            // reported to analytics: scheduled at 1000 s and run at 1090 s gives 90 s. A missing
            // value reports "none".
            val scheduledAt = inputData.keyValueMap["SCHEDULED"] as? Long ?: -1L

            val delay = when (scheduledAt > 0L) {
                true -> Duration.between(Instant.ofEpochSecond(scheduledAt), Instant.now())
                false -> null
            }

            Analytics.logFcmDbUpdate(
                "started",
                city,
                when (retry) {
                    true -> "delay" to "retry"
                    false -> "delay" to (delay?.let { with(Analytics) { it.formatDelay() } } ?: "none")
                }
            )

            AppLogger.debug("Starting for ${city.code}")
            repository.downloadCity(city)

            AppLogger.debug("Finishing for ${city.code}")

            // An absent preference counts as enabled, so the update notification shows by default.
            val isNotificationsEnabled = settings.preferences.getBoolean("settingsNotifications", true)
            if (isNotificationsEnabled) {
                notifications.scheduleGroup.updatedChannel.show(city)
            }

            Analytics.logFcmDbUpdate("updated", city, null)
            AppLogger.debug("Done for ${city.code}")
        } catch (error: Throwable) {
            // A forbidden app version or a forbidden request is only logged, so the worker falls
            // through and returns success. Every other branch rethrows a wrapped error, which
            // fails the work.
            when {
                Error.isAppVersionForbiddenError(error) -> AppLogger.warn(
                    error,
                    "Can't download ${city.summary()} because app version is forbidden"
                )

                Error.isRequestForbiddenError(error) -> AppLogger.warn(
                    error,
                    "Can't download ${city.summary()} because request is forbidden"
                )

                Error.isNetworkConnectionError(error) -> {
                    AppLogger.warn(
                        error,
                        "Can't download ${city.summary()} because of network issues"
                    )
                    throw error.wrap(Error.Downloading.downloadingCityGeneral)
                }

                // Matched by class name. Because enqueue uses REPLACE, a newer request for the
                // same city can cancel running work and land here.
                error::class.java.name.contains("JobCancellationException") -> {
                    AppLogger.warn(error, "Downloading canceled for ${city.summary()}")
                    Analytics.logFcmDbUpdate("cancelled", city, null)
                    throw error.wrap(Error.Downloading.downloadingCityGeneral)
                }

                else -> {
                    // Shows the failure notification with !retry, so a first attempt and a retry
                    // pass different values.
                    notifications.scheduleGroup.failedChannel.show(city, !retry)
                    Analytics.logUnexpectedError(city, error)
                    AppLogger.error(error, "Downloading failed for ${city.summary()}")
                    throw error.wrap(Error.Downloading.downloadingCityGeneral)
                }
            }
        }

        return Result.success()
    }

    /**
     * Called by setForeground above. The downloading channel's spec supplies both the notification
     * id and its content, and the service is typed as data sync.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val spec = notifications.scheduleGroup.downloadingChannel.create(city)
        val notification = spec.build(applicationContext).build()
        return ForegroundInfo(spec.id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

    object Enqueuer {
        fun enqueue(
            context: Context,
            city: City,
            scheduleUpdateSettings: ScheduleUpdateSettings?,
            requiredNetworkType: NetworkType,
            foreground: Boolean,
            retry: Boolean
        ): UUID {
            AppLogger.info(
                "Enqueueing for ${city.summary()}, $scheduleUpdateSettings, $requiredNetworkType, retry=$retry"
            )

            // Without settings, the request is not expedited and has no bounds, so the fallback
            // delay below applies.
            val expedited = scheduleUpdateSettings?.expedited == true
            val delayMin = scheduleUpdateSettings?.delayMin
            val delayMax = scheduleUpdateSettings?.delayMax

            // Missing or invalid bounds give no delay when expedited, otherwise a random 30 s up
            // to just under 5 min. Valid bounds are clamped to 0..300 s (expedited) or 0..3600 s,
            // then a value is drawn with max excluded. For example, 10 and 7200 non-expedited
            // become 10..3600 and yield 10 to 3599 s.
            val duration = when {
                delayMin == null || delayMax == null || delayMin < 0 || delayMax < 0 || delayMin > delayMax ->
                    when (expedited) {
                        true -> Duration.ZERO
                        false -> Duration.ofSeconds(
                            Random.nextLong(
                                30.seconds.inWholeSeconds,
                                5.minutes.inWholeSeconds,
                            )
                        )
                    }

                else -> {
                    val delayRange = when (expedited) {
                        true -> 0.seconds.inWholeSeconds..5.minutes.inWholeSeconds
                        else -> 0.seconds.inWholeSeconds..1.hours.inWholeSeconds
                    }
                    val min = delayMin.coerceIn(delayRange)
                    val max = delayMax.coerceIn(delayRange)
                    when (min == max) {
                        true -> Duration.ofSeconds(min)
                        else -> Duration.ofSeconds(Random.nextLong(min, max))
                    }
                }
            }

            // One unique work name per city code, also added as a tag so a city's request can be
            // looked up.
            val name = "DownloadCity:%s".format(city.code)
            val tag = "DownloadCity"

            val request = OneTimeWorkRequestBuilder<DownloadCityWorker>()
                .addTag(tag)
                .addTag(name)
                .setInputData(
                    Data.Builder()
                        .put("CITY", CityCodec.encode(city))
                        .put("FOREGROUND", foreground)
                        .put("RETRY", retry)
                        .put("SCHEDULED", Instant.now().epochSecond)
                        .put("AWAIT", if (expedited) duration.seconds else 0L)
                        .build()
                )
                .apply {
                    // Expedited work runs as normal work when the quota is exhausted, and it waits
                    // inside doWork using AWAIT. Other work waits through WorkManager's initial
                    // delay instead.
                    when (expedited) {
                        true -> setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        false -> setInitialDelay(duration.toMillis(), TimeUnit.MILLISECONDS)
                    }
                }
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(requiredNetworkType)
                        .build()
                )
                .build()

            // REPLACE cancels any pending or running request with the same city name, so only the
            // latest enqueue runs.
            WorkManager.getInstance(context)
                .beginUniqueWork(
                    name,
                    ExistingWorkPolicy.REPLACE,
                    listOf(request)
                )
                .enqueue()

            return request.id
        }
    }
}
