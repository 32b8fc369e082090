/*
 * Last stage of the day chain: the StateFlow is filtered by hasDaySelection, mapped to dayItems,
 * and then empty lists are removed by StopSelectFilterNotCollector.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StopSelectFilterNotFlow(
    private val upstream: StopSelectMapDaysFlow
) : Flow<List<StopSelectState.DayItem>> {
    override suspend fun collect(collector: FlowCollector<List<StopSelectState.DayItem>>) {
        upstream.collect(StopSelectFilterNotCollector(collector))
    }
}
