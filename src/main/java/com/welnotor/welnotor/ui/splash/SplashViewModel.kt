/*
 * Picks the screen that follows the splash from the Orbit container's onCreate block. The state is
 * Unit, so the result is only ever delivered as a single posted side effect. A first run goes to
 * onboarding, and later runs branch on whether permissions were shown and whether a city id is
 * saved.
 */
package com.welnotor.welnotor.ui.splash

import androidx.lifecycle.ViewModel
import repository.CityRepository
import com.welnotor.welnotor.data.SettingsRepositoryImpl
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import repository.SettingsRepository

class SplashViewModel(
    private val repo: CityRepository,
    private val settings: SettingsRepositoryImpl,
    private val settingsManager: SettingsRepository
) : ViewModel(), ContainerHost<Unit, SplashEvent> {

    override val container = container<Unit, SplashEvent>(initialState = Unit, onCreate = {
        if (settingsManager.isFirstRun) {
            // The flag is cleared before posting, so the next launch skips onboarding and takes
            // the else branch.
            settingsManager.isFirstRun = false
            postSideEffect(SplashEvent.NavigateToOnboarding)
        } else {
            val hasShownPermissions = settings.hasShownPermissions()
            val cityId = settings.selectedCityId()
            when {
                // For example, if permissions were shown and an id is saved but findCityById
                // returns null, the permissions screen opens.
                hasShownPermissions && cityId != null -> {
                    // A city no longer stored is chosen again on the city selection.
                    postSideEffect(
                        repo.findCityById(cityId)?.let { SplashEvent.NavigateToActualizeSchedule(it) }
                            ?: SplashEvent.NavigateToPermissions
                    )
                }
                // This branch is reached when permissions were shown but no city id is saved.
                hasShownPermissions -> {
                    postSideEffect(SplashEvent.NavigateToHome)
                }
                else -> {
                    // If permissions were never shown, navigation goes there whether or not a city
                    // id is saved.
                    postSideEffect(SplashEvent.NavigateToPermissions)
                }
            }
        }
    })
}
