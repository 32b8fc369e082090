/*
 * Passes on timetable states that have data and also have either a selected direction or a
 * non-empty schedule.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class ScheduleAvailableFlow(
    private val source: StateFlow<TimetableState>,
) : Flow<TimetableState> {
    override suspend fun collect(collector: FlowCollector<TimetableState>) {
        source.collect { state ->
            if (state.isDataAvailable) {
                // Example: data available, no direction and an empty schedule means the state is
                // dropped; adding either one lets it through.
                if (state.selectedDirection != null || state.schedule.isNotEmpty()) {
                    collector.emit(state)
                }
            }
        }
    }
}
