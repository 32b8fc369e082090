/*
 * Wraps a StateFlow of day and direction pairs and, when collected, sends each value through
 * FilterPairCollector, which passes on only pairs whose first element is non-null.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.DirectionInfo

import java.time.DayOfWeek

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

@Suppress("FunctionName")
internal class FilterFlow(
	val source: StateFlow<Pair<DayOfWeek, DirectionInfo?>>,
) : Flow<Pair<DayOfWeek, DirectionInfo?>> {
	override suspend fun collect(collector: FlowCollector<Pair<DayOfWeek, DirectionInfo?>>) {
		source.collect(FilterPairCollector(collector))
	}

}
