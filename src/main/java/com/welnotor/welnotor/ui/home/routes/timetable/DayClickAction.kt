/*
 * Handles a tap on a day by comparing it with the day held in the view model's selection pair, and
 * promotes a new selection only when they differ.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import logging.AppLogger
import org.orbitmvi.orbit.syntax.Syntax

internal class DayClickAction(
    private val item: TimetableState.DayItem,
    private val model: TimetableViewModel
) : suspend (Syntax<TimetableState, TimetableEffect>) -> Unit {
    override suspend fun invoke(syntax: Syntax<TimetableState, TimetableEffect>) {
        val day = item.day
        val state = model.state.value
        val currentDay = state.first
        AppLogger.debug("onDayClick: $currentDay->$day")
        if (currentDay != day) {
            // The second element of the pair is passed through unchanged, so only the day part of
            // the selection moves.
            model.promoteNewSelection(syntax, day, state.second)
        }
    }
}
