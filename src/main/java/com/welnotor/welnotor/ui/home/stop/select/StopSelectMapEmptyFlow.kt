/*
 * Emits one Boolean for each day-selected state from StopSelectFilterFlow2, which is true when no
 * direction is selected and stops is empty.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StopSelectMapEmptyFlow(
    private val upstream: StopSelectFilterFlow2,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(StopSelectMapEmptyCollector(collector))
    }
}
