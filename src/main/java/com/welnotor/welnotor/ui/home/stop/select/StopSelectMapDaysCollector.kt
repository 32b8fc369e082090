/*
 * Maps each state to its dayItems list and emits it, so every upstream state yields exactly one
 * list.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.FlowCollector

class StopSelectMapDaysCollector(private val downstream: FlowCollector<List<StopSelectState.DayItem>>) :
    FlowCollector<StopSelectState> {
    override suspend fun emit(value: StopSelectState) {
        downstream.emit(value.dayItems)
    }
}
