package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

internal class HeaderCollector(
    private val downstream: FlowCollector<TimetableState.Header>
) : FlowCollector<TimetableState>
{
    override suspend fun emit(value: TimetableState) {
        val s = value
        // With no selected direction, the first available one is shown; null only when
        // allDirections is empty.
        val header = TimetableState.Header(
            visibleDays = s.visibleDays,
            currentDay = s.currentDay,
            route = s.route,
            stop = s.stop,
            direction = s.selectedDirection ?: s.allDirections.firstOrNull(),
        )
        downstream.emit(header)
    }
}
