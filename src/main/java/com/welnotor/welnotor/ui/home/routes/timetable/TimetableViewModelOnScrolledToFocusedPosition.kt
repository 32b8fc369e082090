/*
 * Clears needToScroll once the view reports it has reached the focused position, so the flag no
 * longer asks for a scroll.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import logging.AppLogger
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<TimetableState, TimetableEffect>.onScrolledToFocusedPosition() {
    AppLogger.Default.info("onScrolledToFocusedPosition")
    reduce { state.copy(needToScroll = false) }
}
