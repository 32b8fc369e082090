/*
 * Passes a StopSelectState downstream only when hasDaySelection is true; states without a day
 * selection are skipped.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.FlowCollector

class StopSelectFilterCollector2(private val downstream: FlowCollector<StopSelectState>) :
    FlowCollector<StopSelectState> {
    override suspend fun emit(value: StopSelectState) {
        if (value.hasDaySelection) {
            downstream.emit(value)
        }
    }
}
