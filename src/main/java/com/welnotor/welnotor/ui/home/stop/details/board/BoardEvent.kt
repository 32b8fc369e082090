/*
 * A one-shot board event; NavigateToTimetable carries the route, direction and stop code needed to
 * open a timetable.
 */
package com.welnotor.welnotor.ui.home.stop.details.board

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route

sealed class BoardEvent {

    data class NavigateToTimetable(
        val route: Route,
        val direction: DirectionInfo,
        val stopCode: String,
    ) : BoardEvent()
}
