/*
 * Runs the screen that checks whether a city's schedule is still current and downloads a newer
 * one, holding the city, the reason shown, and check and download statuses in one Orbit container
 * state. On creation, checkCity fetches a fresh city only when needed, then navigates away, shows
 * a download button, or starts the download at once. startDownload tracks its own status, logs
 * analytics and navigates home on success. The download and retry actions re-enter these same
 * steps, and each path ends in a navigation side effect or a Failed status.
 */
package com.welnotor.welnotor.ui.actualize

import android.os.Build
import androidx.lifecycle.ViewModel
import by.shostko.statushandler.Status
import repository.CityRepository
import com.welnotor.welnotor.Analytics
import com.welnotor.welnotor.Error
import com.welnotor.welnotor.data.model.City
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.Job
import logging.AppLogger
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container
import repository.SettingsRepository

internal class ActualizeScheduleViewModel(
    private val repository: CityRepository,
    private val settings: SettingsRepository,
    city: City,
) : ViewModel(),
    ContainerHost<ActualizeState, ActualizeSideEffect> {

    override val container: Container<ActualizeState, ActualizeSideEffect> = container(
        initialState = ActualizeState(
            city = city,
            reason = when {
                // Expired is tested first, so a city that is both expired and has an update gets
                // Expired, with no acknowledgement date.
                city.isExpired -> ActualizeReason.Expired

                city.isUpdateAvailable -> ActualizeReason.UpdateAvailable(
                    dateAcknowledgement = city.dateAcknowledgement,
                )

                else -> null
            },
            checking = Status.Initial,
            downloading = Status.Initial,
            showDownloadButton = false,
        ),
        onCreate = {
            AppLogger.instance.info("onCreateContainer: $state")
            launchIntent {
                checkCity()
            }
        },
    )

    fun launchIntent(transformer: suspend Syntax<ActualizeState, ActualizeSideEffect>.() -> Unit): Job =
        intent(true, transformer)

    private suspend fun Syntax<ActualizeState, ActualizeSideEffect>.checkCity() {
        try {
            AppLogger.instance.debug("checkCity")
            val current = state.city
            // The repository is asked only when the city is expired or has no credentials;
            // otherwise the stored city is reused and no Working status is shown.
            val city = if (current.isExpired || current.credentials == null) {
                reduce { state.copy(checking = Status.Working()) }
                repository.checkCity(current.code)
            } else {
                current
            }
            // A null result from the repository sends the user to the city list.
            if (city == null) {
                postSideEffect(ActualizeSideEffect.NavigateToCities)
                return
            }
            if (!city.isUpdateAvailable) {
                postSideEffect(ActualizeSideEffect.NavigateToHome)
                return
            }
            // When the device is below minSdk, or requiresConfirmation returns true or null, the
            // button is shown and nothing downloads until download(); otherwise the download
            // starts here.
            val isAllowedToDownload = settings.getAutoUpdatePreference().run {
                Build.VERSION.SDK_INT < minSdk || (requiresConfirmation() ?: true)
            }
            if (isAllowedToDownload) {
                // The checked city is stored in both branches, so download() and retry() later use
                // it.
                reduce { state.copy(city = city, checking = Status.Success, showDownloadButton = true) }
            } else {
                reduce { state.copy(city = city, checking = Status.Success, showDownloadButton = false) }
                startDownload(city)
            }
        } catch (e: Throwable) {
            AppLogger.instance.error(e, "Error during check")
            when {
                // A forbidden app version navigates away instead of storing a failed check.
                Error.isAppVersionForbiddenError(e) -> postSideEffect(ActualizeSideEffect.NavigateToForbidden)
                else -> reduce { state.copy(checking = Status.Failed(0, e)) }
            }
        }
    }

    private suspend fun Syntax<ActualizeState, ActualizeSideEffect>.startDownload(city: City) {
        try {
            AppLogger.instance.debug("startDownload")
            reduce { state.copy(downloading = Status.Working()) }
            repository.downloadCity(city)
            reduce { state.copy(downloading = Status.Success) }
            // Logged only after a successful download; for UpdateAvailable acknowledged three days
            // earlier, delay is a three-day Duration, otherwise null.
            Analytics.logDbActualized(
                isExpired = state.reason is ActualizeReason.Expired,
                delay = (state.reason as? ActualizeReason.UpdateAvailable)?.let {
                    Duration.between(it.dateAcknowledgement, LocalDateTime.now())
                },
                city = city,
            )
            postSideEffect(ActualizeSideEffect.NavigateToHome)
        } catch (e: Throwable) {
            AppLogger.instance.error(e, "Error during download")
            // state.city is kept, so retry can repeat the download with the same city.
            reduce { state.copy(downloading = Status.Failed(0, e)) }
        }
    }

    fun download() = launchIntent {
        startDownload(state.city)
    }

    /**
     * The second button, shown with Download or Retry: go on with the schedule that is there.
     */
    fun onSecondaryButtonClicked() = launchIntent {
        postSideEffect(ActualizeSideEffect.NavigateToHome)
    }

    fun retry() = launchIntent {
        val city = state.city
        // a city that already has credentials only needs the download repeated
        when {
            city.isUpdateAvailable && city.credentials != null -> startDownload(state.city)
            else -> launchIntent {
                checkCity()
            }
        }
    }
}
