/*
 * Exposes a TimetableState StateFlow as a flow of its favorite flag via FavoriteCollector; like
 * any StateFlow collection, collect ends only by cancellation.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class FavoriteFlow(
    private val upstream: StateFlow<TimetableState>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FavoriteCollector(collector))
    }
}
