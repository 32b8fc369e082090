/*
 * Wraps a downstream collector so each emitted list of direction entities reaches it with every
 * element converted by toDirectionInfo.
 */
package com.welnotor.welnotor.data

import app.data.entity.DirectionEntity
import kotlinx.coroutines.flow.FlowCollector

class StopListCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        collector.emit((value as List<DirectionEntity>).map(DirectionEntity::toDirectionInfo))
    }
}
