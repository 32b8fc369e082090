/*
 * Moves the selection to the next weekday that has a direction in the requested group. The search
 * starts after the selected day; if none is selected, it starts after the current shifted day, and
 * failing that, after today's shifted day.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import logging.AppLogger
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<TimetableState, TimetableEffect>.onShowNextDayClick(
    model: TimetableViewModel
) {
    val initialSelectedDay = state.selectedDay
        ?: (state.currentDay?.getShift())
        ?: model.dateTime.getDay().getShift()

    // Walks forward through the week until a day with a matching direction is found or the start day is reached again
    var selectedDay = initialSelectedDay
    while (true) {
        // DayOfWeek.plus wraps SUNDAY to MONDAY, so the loop ends within seven steps. For example,
        // starting from FRIDAY with a match only on MONDAY, it checks SATURDAY, then SUNDAY, then
        // MONDAY.
        selectedDay = selectedDay.plus(1)
        val selectedDirection = state.allDirections.firstOrNull {
            it.group == state.requestedDirectionGroup && it.days.contains(selectedDay)
        }
        if (selectedDay == initialSelectedDay || selectedDirection != null) {

            AppLogger.Default.info(
                "onShowNextDayClick: $initialSelectedDay -> $selectedDay + ${selectedDirection?.code}"
            )

            // Getting back to the start day means no other day matches, so the selection stays
            // unchanged.
            if (selectedDay != initialSelectedDay && selectedDirection != null) {
                model.promoteNewSelection(this, selectedDay, selectedDirection)
            }
            break
        }
    }
}
