/*
 * Turns a tap on a timetable time into a side effect that navigates to the timeline for that
 * route, direction, stop and time.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import logging.AppLogger
import org.orbitmvi.orbit.syntax.Syntax

internal class ActionTimelineSelectedAction(private val item: TimetableState.TimeItem) : suspend (Syntax<TimetableState, TimetableEffect>) -> Unit {
    override suspend fun invoke(syntax: Syntax<TimetableState, TimetableEffect>) {
        val state = syntax.state
        // Throws IllegalArgumentException when no direction is selected yet, so no navigation
        // effect is posted.
        val direction = state.selectedDirection ?: throw IllegalArgumentException("Direction should be loaded before!")
        AppLogger.debug("onActionTimelineSelected: " + item.stopCode + " " + item.time)
        syntax.postSideEffect(TimetableEffect.NavigateToTimeline(state.route, direction.code, item.stopCode, item.time.totalMinutes))
    }
}
