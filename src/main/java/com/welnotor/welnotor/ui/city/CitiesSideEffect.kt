package com.welnotor.welnotor.ui.city

/**
 * Where the city selection goes next: on to home after the first city is chosen, back to home
 * after a change, or the unsupported-version screen.
 */
sealed class CitiesSideEffect {

    object NavigateForward : CitiesSideEffect()

    object NavigateBackToHome : CitiesSideEffect()

    object NavigateToForbidden : CitiesSideEffect()
}
