package com.welnotor.welnotor.ui.splash

import androidx.lifecycle.ViewModel
import cities.CityRepository
import com.welnotor.welnotor.data.SettingsRepositoryImpl
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import preferences.SettingsRepository

class SplashViewModel(
    private val repo: CityRepository,
    private val settings: SettingsRepositoryImpl,
    private val settingsManager: SettingsRepository
) : ViewModel(), ContainerHost<Unit, SplashEvent> {

    /**
     * Routing runs once, when the container is created, not each time the view is recreated.
     */
    override val container = container<Unit, SplashEvent>(initialState = Unit, onCreate = {
        if (settingsManager.isFirstRun) {
            // Cleared before posting, so onboarding is offered only on the first launch.
            settingsManager.isFirstRun = false
            postSideEffect(SplashEvent.NavigateToOnboarding)
        } else {
            val hasShownPermissions = settings.hasShownPermissions()
            val cityId = settings.selectedCityId()
            when {
                // Order matters: a saved city counts only once permissions were shown.
                hasShownPermissions && cityId != null -> {
                    postSideEffect(
                        SplashEvent.NavigateToActualizeSchedule(repo.findCityById(cityId))
                    )
                }
                hasShownPermissions -> {
                    postSideEffect(SplashEvent.NavigateToHome)
                }
                else -> {
                    postSideEffect(SplashEvent.NavigateToPermissions)
                }
            }
        }
    })
}
