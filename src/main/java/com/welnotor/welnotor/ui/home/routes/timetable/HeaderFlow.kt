/*
 * Exposes a TimetableState StateFlow as a flow of headers, creating one HeaderCollector per
 * collect call and a new Header per delivered state.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class HeaderFlow(
    private val upstream: StateFlow<TimetableState>
) : Flow<TimetableState.Header> {

    override suspend fun collect(collector: FlowCollector<TimetableState.Header>) {
        upstream.collect(HeaderCollector(collector))
    }
}
