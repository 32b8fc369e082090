/*
 * Handles a schedule-update message. It parses the data map's "payload" string with Moshi into a
 * ScheduleUpdatePayload and converts its city to the local model. Then, blocking the calling
 * thread on the IO dispatcher, it passes the city's latest details to the download DAO. After that
 * it compares the city with the currently selected download. DownloadCityWorker is enqueued only
 * when that city is selected, its downloaded version is known and lower than the latest one, and
 * the auto-update preference gives a network type. Every skip is logged to AppLogger and
 * Analytics.
 */
package com.welnotor.welnotor.data.remote.messaging

import android.content.Context
import com.welnotor.welnotor.Analytics
import com.welnotor.welnotor.App
import com.welnotor.welnotor.Config
import com.welnotor.welnotor.data.worker.DownloadCityWorker
import dispatchers.AppDispatchers
import kotlinx.coroutines.runBlocking
import logging.AppLogger

/**
 * Used as a function value taking the message context, the string data map and an expedited flag.
 * Each outcome either returns normally, throws MessagingHandlerException, or is logged and
 * reported through a failure notification.
 */
class ScheduleUpdateHandler : (Context, Map<String, String>, Boolean) -> Unit {

    /**
     * Each dependency is resolved lazily from App.instance on first use, so creating the handler
     * does not touch the app component.
     */
    private val moshi by lazy { App.instance.component.moshi }
    private val db by lazy { App.instance.component.database }
    private val settings by lazy { App.instance.component.preferenceStore }
    private val notifications by lazy { App.instance.notificationsManager }

    override fun invoke(context: Context, data: Map<String, String>, expedited: Boolean) {
        // These lambdas throw instead of returning a message. A missing key, a null parse result
        // or an unconvertible city therefore surfaces as MessagingHandlerException rather than
        // IllegalArgumentException. These three checks run outside the try block.
        val payloadJson = requireNotNull(data["payload"]) {
            throw MessagingHandlerException("NOPAY", "Can't get payload!")
        }
        val payload = requireNotNull(
            moshi.adapter(ScheduleUpdatePayload::class.java).fromJson(payloadJson)
        ) {
            throw MessagingHandlerException("NULPAY", "Can't parse payload from json!")
        }
        val city = requireNotNull(payload.city?.toLocal()) {
            throw MessagingHandlerException("WRNPAY", "Can't get local City model!")
        }

        try {
            Analytics.logFcmDbUpdate("received", city, null)

            // Blocks the caller until the update has been handled
            runBlocking(AppDispatchers.io) {
                // Runs before every skip check, so the city data reaches the DAO even when the app
                // version is unsupported or the city isn't selected.
                db.getDownloadDao().createDownloadNow(
                    code = city.code,
                    name = city.name,
                    dateLatest = city.dateLatest,
                    versionLatest = city.versionLatest,
                    topicsLatest = city.topicsLatest,
                    credentials = city.credentials,
                )

                if (settings.isUnsupportedVersion) {
                    AppLogger.i("Skipping. This app version is not supported")
                    Analytics.logFcmDbUpdate("skipped", city, null)
                    return@runBlocking
                }

                val currentCity = db.getDownloadDao().findCurrentDownload()
                if (currentCity == null) {
                    AppLogger.w("Skipping. There is no selected city yet")
                    Analytics.logFcmDbUpdate("skipped", city, null)
                    // Thrown inside runBlocking, this propagates out and is rethrown by the first
                    // catch; retryable comes from a remote config flag.
                    throw MessagingHandlerException(
                        tag = "NOCITY",
                        message = city.code,
                        retryable = Config.remote.getBoolean("workaround_unsubscribe_no_city")
                    )
                }
                if (currentCity.code != city.code) {
                    // Ignore other city
                    AppLogger.i("Skipping. This city is not selected")
                    Analytics.logFcmDbUpdate("skipped", city, null)
                    return@runBlocking
                }

                val versionDownloaded = currentCity.versionDownloaded
                if (versionDownloaded == null) {
                    AppLogger.w("Skipping. We don't know downloaded version: $currentCity")
                    Analytics.logFcmDbUpdate("wtf_2", city, null)
                    throw MessagingHandlerException("NODV")
                }
                when {
                    versionDownloaded > city.versionLatest -> {
                        AppLogger.d("Skipping. We have later version: $currentCity")
                        Analytics.logFcmDbUpdate("wtf_3", city, null)
                    }

                    versionDownloaded == city.versionLatest -> {
                        AppLogger.i("Skipping. We have same version")
                        Analytics.logFcmDbUpdate("skipped", city, null)
                    }

                    else -> {
                        val preference = settings.getAutoUpdatePreference()
                        val networkType = preference.networkType
                        if (networkType != null) {
                            AppLogger.i(
                                "Scheduling DownloadCityWorker." +
                                        " settings=${payload.settings}; constraint: $preference"
                            )
                            // The expedited argument is the handler's parameter, not
                            // payload.settings.expedited; the settings are passed on as received,
                            // possibly null.
                            DownloadCityWorker.Enqueuer.enqueue(
                                context, city, payload.settings, networkType, expedited,
                                retry = false
                            )
                        } else {
                            AppLogger.i("Skipping. User has disabled AutoUpdate setting")
                            Analytics.logFcmDbUpdate("skipped", city, null)
                        }
                    }
                }
            }
        } catch (e: MessagingHandlerException) {
            throw e
        } catch (e: Throwable) {
            AppLogger.e(e, "Error while handling ${MessagingType.SCHEDULE_UPDATE}")
            notifications.scheduleGroup.failedChannel.show(city, false)
        }
    }
}
