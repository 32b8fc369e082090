/*
 * Emits the stops list of every state without any filtering, so empty lists are passed on as well.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.FlowCollector

class StopSelectMapItemsCollector(private val downstream: FlowCollector<List<StopSelectState.StopItem>>) :
    FlowCollector<StopSelectState> {
    override suspend fun emit(value: StopSelectState) {
        downstream.emit(value.stops)
    }
}
