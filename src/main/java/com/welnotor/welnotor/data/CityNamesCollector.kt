package com.welnotor.welnotor.data

import app.data.entity.CityEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every emitted list of [CityEntity] to the list of their cities.
 */
class CityNamesFlow(val source: Flow<List<CityEntity>>) : Flow<List<Any?>> {
    override suspend fun collect(collector: FlowCollector<List<Any?>>) {
        // Emits one mapped list per upstream list, in order. An empty list maps to an empty list.
        source.collect { cities ->
            collector.emit(cities.map { it.toCity() })
        }
    }
}
