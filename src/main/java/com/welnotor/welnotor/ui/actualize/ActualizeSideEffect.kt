package com.welnotor.welnotor.ui.actualize

/**
 * Where the schedule check goes next: home when the schedule is current or downloaded, the city
 * selection when the city is gone from the server, the unsupported-version screen.
 */
sealed class ActualizeSideEffect {

    object NavigateToHome : ActualizeSideEffect()

    object NavigateToCities : ActualizeSideEffect()

    object NavigateToForbidden : ActualizeSideEffect()
}
