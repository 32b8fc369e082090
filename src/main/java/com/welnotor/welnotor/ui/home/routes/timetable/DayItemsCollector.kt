package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

internal class DayItemsCollector(
    private val downstream: FlowCollector<List<TimetableState.DayItem>>
) : FlowCollector<TimetableState> {

    override suspend fun emit(value: TimetableState) {
        val state = value
        val dayItems = state.dayItems
        // Every state is forwarded, so an unchanged day list is emitted again.
        downstream.emit(dayItems)
    }
}
