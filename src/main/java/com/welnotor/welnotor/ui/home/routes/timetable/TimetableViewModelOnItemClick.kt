/*
 * Decides what tapping a timetable time does. A time not after now, or any time on a day other
 * than the current shifted day, opens the timeline at that stop and minute. A later time on the
 * current day opens an action dialog for the stop and the selected city.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import logging.AppLogger
import java.time.LocalTime
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<TimetableState, TimetableEffect>.onItemClick(
    timeItem: TimetableState.TimeItem,
    model: TimetableViewModel
) {
    // A local copy lets the requireNotNull checks below smart-cast its fields.
    val state = state
    requireNotNull(state.selectedDay) { "Day should be selected!" }
    requireNotNull(state.currentDay) { "Current Day should be initialized!" }

    val nowMinutes = model.dateTime.getTime()
    val nowHours = nowMinutes / 60
    // getTime counts minutes and can go past 24 hours: 1530 gives hour 25, which becomes 01:30.
    // Only values below 48 hours fit into LocalTime.of.
    val nowDateTime = LocalTime.of(if (nowHours >= 24) nowHours - 24 else nowHours, nowMinutes % 60)

    if (!timeItem.time.time.isAfter(nowDateTime) || state.selectedDay != state.currentDay.getShift()) {
        requireNotNull(state.selectedDirection) { "Direction should be loaded before!" }

        AppLogger.Default.info("onItemClick: ${timeItem.stopCode} ${timeItem.time} -> go to timeline")

        postSideEffect(
            TimetableEffect.NavigateToTimeline(
                route = state.route,
                directionCode = state.selectedDirection.code,
                stopCode = timeItem.stopCode,
                minute = timeItem.time.totalMinutes
            )
        )
    } else {
        requireNotNull(state.stop) { "Stop info should be loaded before" }

        val selectedCity = requireNotNull(model.cities.getSelectedCity()) {
            "Selected city can't be null!"
        }

        AppLogger.Default.info("onItemClick: ${timeItem.time} -> show action dialog")

        postSideEffect(
            TimetableEffect.ShowActionDialog(
                item = timeItem,
                city = selectedCity,
                route = state.route,
                stop = state.stop
            )
        )
    }
}
