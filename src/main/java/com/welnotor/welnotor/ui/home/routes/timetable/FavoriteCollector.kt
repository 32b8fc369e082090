/*
 * Forwards each TimetableState's isFavorite flag downstream, one Boolean per state received,
 * without dropping repeated values.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<TimetableState> {

    override suspend fun emit(value: TimetableState) {
        val state = value
        val isFavorite = state.isFavorite
        downstream.emit(isFavorite)
    }
}
