/*
 * Action that asks to open the timetable for one route, direction group and stop code.
 */
package com.welnotor.welnotor.ui.home.stop.details.directions

import com.welnotor.welnotor.data.model.Route

sealed class DirectionsAction {

    data class NavigateToTimetable(
        val route: Route,
        val directionGroup: String,
        val stopCode: String
    ) : DirectionsAction()
}
