/*
 * Each collect subscribes to the StateFlow and routes its states through
 * TimetableFragmentOnViewCreatedInlinedMapNotNull22, which drops states that have no direction.
 * Because a StateFlow never completes, collect ends only through cancellation or an exception.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.DirectionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Maps the timetable state to its selected direction.
 */
class TimetableFragmentOnViewCreatedInlinedMapNotNull2(
    private val states: StateFlow<TimetableState>
) : Flow<DirectionInfo> {

    override suspend fun collect(collector: FlowCollector<DirectionInfo>) {
        states.collect(TimetableFragmentOnViewCreatedInlinedMapNotNull22(collector))
    }
}
