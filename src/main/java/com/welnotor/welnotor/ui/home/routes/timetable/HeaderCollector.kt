/*
 * Builds a Header per TimetableState, copying days, route and stop; direction falls back from
 * selectedDirection to the first of allDirections, or null if both are absent.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

internal class HeaderCollector(
    private val downstream: FlowCollector<TimetableState.Header>
) : FlowCollector<TimetableState>
{
    override suspend fun emit(value: TimetableState) {
        val header = TimetableState.Header(
            visibleDays = value.visibleDays,
            currentDay = value.currentDay,
            route = value.route,
            stop = value.stop,
            direction = value.selectedDirection ?: value.allDirections.firstOrNull(),
        )
        downstream.emit(header)
    }
}
