/*
 * Maps each TimetableState to a Boolean that is true only when no direction is selected and the
 * schedule is empty.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

internal class EmptyScheduleCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<TimetableState>
{
    override suspend fun emit(value: TimetableState) {
        val s = value
        val empty = s.selectedDirection == null && s.schedule.isEmpty()
        downstream.emit(empty)
    }
}
