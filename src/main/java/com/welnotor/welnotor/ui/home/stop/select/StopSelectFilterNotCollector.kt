/*
 * Drops empty day lists and forwards non-empty ones unchanged, so the downstream collector never
 * receives an empty list of DayItem.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.FlowCollector

class StopSelectFilterNotCollector(private val downstream: FlowCollector<List<StopSelectState.DayItem>>) :
    FlowCollector<List<StopSelectState.DayItem>> {
    override suspend fun emit(value: List<StopSelectState.DayItem>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
