package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.FlowCollector

class StopSelectMapEmptyCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<StopSelectState> {
    /**
     * Emits on every gated state change, so equal consecutive flags are repeated.
     */
    override suspend fun emit(value: StopSelectState) {
        // Emits true when nothing is selected and there are no stops to show
        downstream.emit(value.selectedDirection == null && value.stops.isEmpty())
    }
}
