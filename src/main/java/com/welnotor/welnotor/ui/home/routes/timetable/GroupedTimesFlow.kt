/*
 * Turns each (time items, isToday) pair into hour-grouped item lists plus the index of the first
 * group with an actual item, computed by GroupedTimesCollector.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GroupedTimesFlow(
    private val upstream: Flow<Pair<List<TimetableState.TimeItem>, Boolean>>
) : Flow<Pair<List<List<TimetableState.TimeItem>>, Int?>>
{
    override suspend fun collect(collector: FlowCollector<Pair<List<List<TimetableState.TimeItem>>, Int?>>) {
        upstream.collect(GroupedTimesCollector(collector))
    }
}
