package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Maps the timetable state to the id of its selected stop.
 */
class TimetableFragmentOnViewCreatedInlinedMapNotNull1(
    private val states: StateFlow<TimetableState>
) : Flow<String> {

    /**
     * Collecting a StateFlow never completes on its own, so this runs until the collecting
     * coroutine is cancelled.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        states.collect(TimetableFragmentOnViewCreatedInlinedMapNotNull12(collector))
    }
}
