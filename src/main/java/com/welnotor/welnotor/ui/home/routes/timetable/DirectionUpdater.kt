/*
 * Unpacks a day, direction and schedule triple and applies it to the state through
 * DirectionReducer, using the Orbit syntax it was built with.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Time

import java.time.DayOfWeek

import org.orbitmvi.orbit.syntax.Syntax

@Suppress("FunctionName")
internal class DirectionUpdater(
	private val syntax: Syntax<TimetableState, TimetableEffect>,
) {
	suspend operator fun invoke(
		state: Triple<DayOfWeek, DirectionInfo?, List<Pair<Time, String>>?>,
	) {
		val (dayOfWeek, info, times) = state

		// Null times become an empty schedule inside the reducer.
		syntax.reduce(
			DirectionReducer(
				info = info,
				times = times,
				dayOfWeek = dayOfWeek,
			)
		)
	}
}
