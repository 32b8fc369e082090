/*
 * Filters a timetable StateFlow so collectors see only states with isDataAvailable set;
 * unavailable states emit nothing.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class DataAvailableFlowAgain(
    private val source: StateFlow<TimetableState>,
) : Flow<TimetableState> {
    override suspend fun collect(collector: FlowCollector<TimetableState>) {
        // The current value is checked first; if it has no data, nothing arrives until a later
        // state qualifies.
        source.collect { state ->
            if (state.isDataAvailable) {
                collector.emit(state)
            }
        }
    }
}
