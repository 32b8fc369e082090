/*
 * Wraps each schedule list in a triple with a fixed day and direction before passing it on, so
 * LatestDirectionTransform can tag the combined flow for one selection.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Time

import java.time.DayOfWeek

import kotlinx.coroutines.flow.FlowCollector

internal class TripleMapCollector(
	private val collector: FlowCollector<Triple<DayOfWeek, DirectionInfo?, List<Pair<Time, String>>>>,
	private val dayOfWeek: DayOfWeek,
	private val info: DirectionInfo?,
) : FlowCollector<List<Pair<Time, String>>> {
	override suspend fun emit(value: List<Pair<Time, String>>) {
		collector.emit(Triple(dayOfWeek, info, value))
	}
}
