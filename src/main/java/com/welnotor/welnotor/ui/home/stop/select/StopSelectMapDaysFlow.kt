/*
 * Collects StopSelectFilterFlow1 through StopSelectMapDaysCollector, turning each day-selected
 * state into its dayItems, and StopSelectFilterNotFlow consumes this flow.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StopSelectMapDaysFlow(
    private val upstream: StopSelectFilterFlow1
) : Flow<List<StopSelectState.DayItem>> {
    override suspend fun collect(collector: FlowCollector<List<StopSelectState.DayItem>>) {
        upstream.collect(StopSelectMapDaysCollector(collector))
    }
}
