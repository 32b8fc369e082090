/*
 * Lists the one-shot navigation targets the splash logic can post; only the schedule target
 * carries data, a city.
 */
package com.welnotor.welnotor.ui.splash

import com.welnotor.welnotor.data.model.City

sealed class SplashEvent {

    object NavigateToHome : SplashEvent()

    object NavigateToPermissions : SplashEvent()

    object NavigateToOnboarding : SplashEvent()

    data class NavigateToActualizeSchedule(val city: City) : SplashEvent()
}
