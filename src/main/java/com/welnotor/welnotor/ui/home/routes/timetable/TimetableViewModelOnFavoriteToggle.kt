/*
 * Asks the favorites store to toggle the mark for the current route, requested direction group and
 * stop, passing in the value the state holds now.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import logging.AppLogger
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<TimetableState, TimetableEffect>.onFavoriteToggle(
    model: TimetableViewModel
) {
    val state = state
    // Throws IllegalArgumentException while isFavorite is still null, so no toggle can happen
    // before the favorite status is known.
    val isFavorite = requireNotNull(
        state.isFavorite
    ) {
        "Can't toggle favorite until isFavorite info is loaded!"
    }

    AppLogger.Default.info("onFavoriteToggle: current=$isFavorite")

    // markDirection takes the current value and stores its opposite.
    model.favorites.markDirection(
        type = state.route.type,
        route = state.route.code,
        directionGroup = state.requestedDirectionGroup,
        stopCode = model.stopCode,
        isFavorite = isFavorite
    )
}
