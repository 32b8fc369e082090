/*
 * Projects a TimetableState flow to its day-item lists: each collect call wraps the caller's
 * collector in a new DayItemsCollector.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DayItemsFlow(
    private val upstream: Flow<TimetableState>
) : Flow<List<TimetableState.DayItem>> {

    override suspend fun collect(collector: FlowCollector<List<TimetableState.DayItem>>) {
        upstream.collect(DayItemsCollector(collector))
    }
}
