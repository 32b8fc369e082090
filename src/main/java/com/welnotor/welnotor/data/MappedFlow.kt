package com.welnotor.welnotor.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(
    val upstream: Flow<Any?>,
    val kind: Int,
) : Flow<Any?> {
    // kind 0 maps direction lists; any other value uses the stop mapping
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> upstream.collect(StopListCollector(collector))
            else -> upstream.collect(StopMapCollector(collector))
        }
    }
}
