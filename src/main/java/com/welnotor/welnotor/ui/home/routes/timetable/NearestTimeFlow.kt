/*
 * Derives a flow of nearest times from any TimetableState flow; each collect call builds its own
 * NearestTimeCollector around the caller's collector.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.Time
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NearestTimeFlow(
    private val upstream: Flow<TimetableState>
) : Flow<Time> {

    override suspend fun collect(collector: FlowCollector<Time>) {
        upstream.collect(NearestTimeCollector(collector))
    }
}
