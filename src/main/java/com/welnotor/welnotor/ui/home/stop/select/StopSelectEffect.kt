/*
 * Holds the effects the stop selection screen can emit; its only one carries what opening a
 * timetable needs, with the day nullable.
 */
package com.welnotor.welnotor.ui.home.stop.select

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import java.time.DayOfWeek

sealed class StopSelectEffect {
    data class NavigateToTimetable(
        val day: DayOfWeek?,
        val route: Route,
        val direction: DirectionInfo,
        val stopCode: String
    ) : StopSelectEffect()
}
