/*
 * Forwards TimeItemsFlow pairs only when the time-item list is non-empty, keeping the Boolean from
 * the same pair.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyTimeItemsFlow(
    private val source: TimeItemsFlow,
) : Flow<Pair<List<TimetableState.TimeItem>, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<List<TimetableState.TimeItem>, Boolean>>) {
        source.collect { pair ->
            if (pair.first.isNotEmpty()) {
                collector.emit(pair)
            }
        }
    }
}
