/*
 * Turns a selected day and direction into a stream of day, direction and schedule triples for
 * DirectionUpdater. With a direction, it watches that direction's schedules at the model's stop
 * and recomputes them against the current time through ScheduleTimesMapper. Without a direction,
 * it emits a single triple with no schedule.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Time

import java.time.DayOfWeek

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

import org.orbitmvi.orbit.syntax.Syntax

@Suppress("FunctionName", "UnnecessaryVariable")
internal class LatestDirectionTransform(
	private val syntax: Syntax<TimetableState, TimetableEffect>,
	private val model: TimetableViewModel,
) {
	suspend fun transform(
		collector: FlowCollector<Triple<DayOfWeek, DirectionInfo?, List<Pair<Time, String>>?>>,
		pair: Pair<DayOfWeek, DirectionInfo?>,
	) {
		val (dayOfWeek, directionInfo) = pair

		if (directionInfo != null) {
			// The route is read once from the current state when this pair arrives.
			val route = syntax.state.route
			val stops = model.stops.observeSchedules(
				route.type,
				route.code,
				directionInfo.code,
				model.stopCode,
			)

			val timetableMinutes =
				stops.combine(model.dateTime.observeTime(), ScheduleTimesMapper(model)::invoke)

			val tripleFlow = object : Flow<Triple<DayOfWeek, DirectionInfo?, List<Pair<Time, String>>>> {
				override suspend fun collect(
					collector: FlowCollector<Triple<DayOfWeek, DirectionInfo?, List<Pair<Time, String>>>>,
				) {
					timetableMinutes.collect(
						TripleMapCollector(
							collector = collector,
							dayOfWeek = dayOfWeek,
							info = directionInfo,
						)
					)
				}
			}

			// emitAll suspends until the combined flow completes or this coroutine is cancelled,
			// so every schedule or clock change emits another triple for the same pair.
			collector.emitAll(tripleFlow)
		} else {
			collector.emitAll(flowOf(Triple(dayOfWeek, null, null)))
		}
	}
}
