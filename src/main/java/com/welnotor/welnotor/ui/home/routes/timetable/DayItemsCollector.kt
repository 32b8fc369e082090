/*
 * Adapts a collector of day-item lists so it can receive TimetableState, forwarding each state's
 * dayItems downstream unchanged.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

internal class DayItemsCollector(
    private val downstream: FlowCollector<List<TimetableState.DayItem>>
) : FlowCollector<TimetableState> {

    override suspend fun emit(value: TimetableState) {
        val dayItems = value.dayItems
        downstream.emit(dayItems)
    }
}
