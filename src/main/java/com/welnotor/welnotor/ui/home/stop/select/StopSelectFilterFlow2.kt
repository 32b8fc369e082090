/*
 * Works like StopSelectFilterFlow1 but wraps collectors in StopSelectFilterCollector2, and
 * StopSelectMapEmptyFlow builds on it; collection suspends until cancelled because the StateFlow
 * never completes.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class StopSelectFilterFlow2(
    private val upstream: StateFlow<StopSelectState>
) : Flow<StopSelectState> {
    override suspend fun collect(collector: FlowCollector<StopSelectState>) {
        upstream.collect(StopSelectFilterCollector2(collector))
    }
}
