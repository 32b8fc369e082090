/*
 * Passes the direction of each incoming state downstream and skips states whose direction is null.
 * Two different states that share a direction emit that direction twice, because no distinctness
 * check is applied here.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.DirectionInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the selected direction, skipping states without one.
 */
class TimetableFragmentOnViewCreatedInlinedMapNotNull22(
    private val downstream: FlowCollector<DirectionInfo>
) : FlowCollector<TimetableState> {

    override suspend fun emit(value: TimetableState) {
        // The value is read into a local so the null check smart-casts it for the emit call.
        val direction = value.direction
        if (direction != null) {
            downstream.emit(direction)
        }
    }
}
