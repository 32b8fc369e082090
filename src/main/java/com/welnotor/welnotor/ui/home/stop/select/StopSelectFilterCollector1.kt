/*
 * Forwards each StopSelectState to the wrapped collector only when hasDaySelection is true, and
 * drops every other state.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.FlowCollector

class StopSelectFilterCollector1(private val downstream: FlowCollector<StopSelectState>) :
    FlowCollector<StopSelectState> {
    override suspend fun emit(value: StopSelectState) {
        if (value.hasDaySelection) {
            downstream.emit(value)
        }
    }
}
