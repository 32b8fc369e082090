/*
 * Wraps the remote city-list and schedule-download services behind WelnoTorApi, checking first
 * whether settings forbid network use. Errors from either call are unwrapped from
 * IOExceptionWrapper, logged under their own analytics event and rethrown. For the city list only,
 * a forbidden-request error also stores an app-update payload in settings and is rethrown wrapped
 * as an unsupported-version error.
 */
package com.welnotor.welnotor.data.remote

import app.remote.CitiesService
import app.remote.ScheduleService
import app.remote.WelnoTorApi
import com.welnotor.welnotor.Analytics
import com.welnotor.welnotor.Config
import com.welnotor.welnotor.Error
import com.welnotor.welnotor.data.model.FileCredentials
import com.welnotor.welnotor.data.remote.messaging.AppUpdatePayload
import com.welnotor.welnotor.data.remote.request.Reason
import com.welnotor.welnotor.data.remote.response.CityRemote
import com.welnotor.welnotor.data.remote.response.ScheduleRemote
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import repository.SettingsRepository

class ApiImpl(
    private val backend: CitiesService,
    private val download: ScheduleService,
    private val settings: SettingsRepository,
) : WelnoTorApi {

    /**
     * Fails fast with a custom forbidden error, before any request, when settings forbid network
     * use.
     */
    override suspend fun getCities(reason: Reason): List<CityRemote> {
        if (settings.isNetworkForbidden()) {
            throw app.errors.code.Error.custom(Error.Network.forbidden)
        }
        return try {
            backend.fetchCities(reason.code).cities
        } catch (e: IOExceptionWrapper) {
            handleListError(e.cause)
        } catch (e: Throwable) {
            handleListError(e)
        }
    }

    override suspend fun getCity(credentials: FileCredentials): List<ScheduleRemote> {
        if (settings.isNetworkForbidden()) {
            throw app.errors.code.Error.custom(Error.Network.forbidden)
        }
        return try {
            // The bucket path is used when the remote flag is set or no token exists, so the else
            // branch only runs with a non-blank token.
            return if (Config.remote.getBoolean("workaround_s3_legacy") || credentials.token.isNullOrBlank()) {
                download.fetchScheduleFromBucket(
                    bucket = credentials.bucket,
                    region = credentials.region,
                    access = credentials.access,
                    secret = credentials.secret,
                    key = credentials.key,
                )
            } else {
                download.fetchSchedule(credentials.token)
            }
        } catch (e: IOExceptionWrapper) {
            // Download errors get no version check, only logging and a rethrow of the unwrapped
            // cause.
            logError(e.cause, Analytics.Event.ERROR_API_DOWNLOAD)
            throw e.cause
        } catch (e: Throwable) {
            logError(e, Analytics.Event.ERROR_API_DOWNLOAD)
            throw e
        }
    }

    /**
     * Returns Nothing because every path throws, which lets the catch blocks serve as the try
     * expression's value.
     */
    private fun handleListError(e: Throwable): Nothing {
        logError(e, Analytics.Event.ERROR_API_LIST)
        throw if (isAppUpdateRequired(e)) {
            app.errors.code.Error.wrap(e, Error.App.VERSION_UNSUPPORTED)
        } else {
            e
        }
    }

    /**
     * This check has a side effect: it writes the update payload to settings before returning
     * true.
     */
    private fun isAppUpdateRequired(e: Throwable): Boolean {
        return if (Error.isRequestForbiddenError(e)) {
            val formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm").withZone(ZoneOffset.UTC)
            // Formats the current UTC minute as a twelve-digit number, so later times compare as
            // larger values.
            val minCodeMinDate = formatter.format(OffsetDateTime.now(ZoneOffset.UTC)).toLong()
            settings.store(
                AppUpdatePayload(
                    minSupportedCode = 1199,
                    unsupportedCodes = null,
                    updated = minCodeMinDate,
                )
            )

            true
        } else {
            false
        }
    }

    companion object {

        /**
         * Connection errors are skipped, so only other failures reach analytics.
         */
        private fun logError(e: Throwable, event: Analytics.Event) {
            if (!Error.isNetworkConnectionError(e)) {
                event.log(e)
            }
        }
    }
}
