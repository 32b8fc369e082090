package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

internal class GroupedTimesCollector(
    private val downstream: FlowCollector<Pair<List<List<TimetableState.TimeItem>>, Int?>>
) : FlowCollector<Pair<List<TimetableState.TimeItem>, Boolean>>
{
    override suspend fun emit(value: Pair<List<TimetableState.TimeItem>, Boolean>) {
        var (items, isToday) = value
        // groupBy keeps hours in first-seen order, so groups follow item order; items of one hour
        // that are not adjacent still merge into one group.
        val grouped = items.groupBy { it.time.time.hour }.values.toList()

        // Index of the first hour group holding an actual item, -1 if none; null when not today
        var nowHourIndex: Int? = null
        if (isToday) {
            nowHourIndex = grouped.indexOfFirst { hourItems -> hourItems.any { it.isActual } }
        }
        val r = Pair(grouped, nowHourIndex)
        downstream.emit(r)
    }
}
