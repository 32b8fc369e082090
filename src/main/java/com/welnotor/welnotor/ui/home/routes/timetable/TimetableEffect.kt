/*
 * One-off events the timetable screen emits: sharing text, opening a timeline for a route,
 * direction, stop and minute, or showing the action dialog for a chosen time item.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Stop

sealed class TimetableEffect {
    data class Share(val text: String) : TimetableEffect()

    data class NavigateToTimeline(
        val route: Route,
        val directionCode: String,
        val stopCode: String,
        val minute: Int,
    ) : TimetableEffect()

    data class ShowActionDialog(
        val item: TimetableState.TimeItem,
        val city: City,
        val route: Route,
        val stop: Stop,
    ) : TimetableEffect()
}
