/*
 * Forwards each TimetableState's nearest time to a downstream collector of Time, emitting once per
 * received state without transformation.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.Time
import kotlinx.coroutines.flow.FlowCollector

internal class NearestTimeCollector(
  private val downstream: FlowCollector<Time>
) : FlowCollector<TimetableState>
{
    override suspend fun emit(value: TimetableState) {
        val state = value
        val nearest = state.nearest
        downstream.emit(nearest)
    }
}
