package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GroupedTimesFlow(
    private val upstream: Flow<Pair<List<TimetableState.StopItem>, Boolean>>
) : Flow<Pair<List<List<TimetableState.StopItem>>, Int?>>
{
    override suspend fun collect(collector: FlowCollector<Pair<List<List<TimetableState.StopItem>>, Int?>>) {
        // Each upstream value becomes exactly one grouped emission; collection ends only when
        // upstream completes.
        upstream.collect(GroupedTimesCollector(collector))
    }
}
