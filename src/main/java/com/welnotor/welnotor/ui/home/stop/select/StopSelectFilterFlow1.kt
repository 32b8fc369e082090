/*
 * Collecting this flow subscribes to the StateFlow through StopSelectFilterCollector1, so only
 * states with hasDaySelection arrive, and it never completes on its own because StateFlow
 * collection does not.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class StopSelectFilterFlow1(
    private val upstream: StateFlow<StopSelectState>
) : Flow<StopSelectState> {
    override suspend fun collect(collector: FlowCollector<StopSelectState>) {
        upstream.collect(StopSelectFilterCollector1(collector))
    }
}
