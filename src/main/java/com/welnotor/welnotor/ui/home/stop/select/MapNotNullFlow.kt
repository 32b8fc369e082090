/*
 * Exposes a StateFlow of StopSelectState as a flow of headers; each collect subscribes through a
 * fresh MapNotNullCollector and runs until cancelled.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class MapNotNullFlow(
    private val stateFlow: StateFlow<StopSelectState>,
) : Flow<StopSelectState.Header> {

    override suspend fun collect(collector: FlowCollector<StopSelectState.Header>) {
        stateFlow.collect(MapNotNullCollector(collector))
    }
}
