/*
 * One-shot events from HomeViewModel: open the schedule check for a city, or dismiss.
 */
package com.welnotor.welnotor.ui.home

import com.welnotor.welnotor.data.model.City

sealed class HomeSideEffect {

    data class NavigateToActualizeSchedule(
        val city: City
    ) : HomeSideEffect()

    object Dismiss : HomeSideEffect()
}
