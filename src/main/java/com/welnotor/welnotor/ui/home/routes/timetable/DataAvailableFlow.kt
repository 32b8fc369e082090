/*
 * Passes on only the timetable states whose isDataAvailable is true; other states are dropped, not
 * replaced.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class DataAvailableFlow(
    private val source: StateFlow<TimetableState>,
) : Flow<TimetableState> {
    override suspend fun collect(collector: FlowCollector<TimetableState>) {
        // Collecting a StateFlow never completes normally, so this suspends until cancelled.
        source.collect { state ->
            if (state.isDataAvailable) {
                collector.emit(state)
            }
        }
    }
}
