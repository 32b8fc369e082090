/*
 * Flips the visibleDays flag of the timetable state and logs which way it goes, so two calls in a
 * row return the state to where it started.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import logging.AppLogger
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<TimetableState, TimetableEffect>.onDaysVisibilityClick() {
    if (state.visibleDays) {
        AppLogger.Default.debug("onDaysVisibilityClick: hide")
        reduce { state.copy(visibleDays = false) }
    } else {
        AppLogger.Default.debug("onDaysVisibilityClick: show")
        reduce { state.copy(visibleDays = true) }
    }
}
