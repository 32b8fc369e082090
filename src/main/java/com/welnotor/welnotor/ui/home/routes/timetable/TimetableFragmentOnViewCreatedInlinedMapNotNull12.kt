package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the id of the selected stop, skipping states without one.
 */
class TimetableFragmentOnViewCreatedInlinedMapNotNull12(
    private val downstream: FlowCollector<String>
) : FlowCollector<TimetableState> {

    /**
     * A state with no stop, or a stop with a null id, emits nothing, so downstream only ever
     * receives non-null ids.
     */
    override suspend fun emit(value: TimetableState) {
        val stopId = value.stop?.id
        if (stopId != null) {
            downstream.emit(stopId)
        }
    }
}
