/*
 * Subscribes straight to the StateFlow, without the hasDaySelection filter, and emits each state's
 * stops list through StopSelectMapItemsCollector; collection never completes on its own.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class StopSelectMapItemsFlow(
    private val upstream: StateFlow<StopSelectState>,
) : Flow<List<StopSelectState.StopItem>> {
    override suspend fun collect(collector: FlowCollector<List<StopSelectState.StopItem>>) {
        upstream.collect(StopSelectMapItemsCollector(collector))
    }
}
