/*
 * Reducer handed to Orbit's reduce that marks the timetable loaded and stores the chosen
 * direction, day and schedule.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import by.shostko.statushandler.Status
import org.orbitmvi.orbit.syntax.IntentContext

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Time

import java.time.DayOfWeek

@Suppress("FunctionName")
internal class DirectionReducer(
	private val info: DirectionInfo?,
	private val times: List<Pair<Time, String>>?,
	private val dayOfWeek: DayOfWeek,
) : (IntentContext<TimetableState>) -> TimetableState {
	override fun invoke(reduce: IntentContext<TimetableState>): TimetableState {
		val state = reduce.state
		return state.copy(
			status = Status.Success,
			selectedDirection = info,
			requestedDirectionGroup = info?.group ?: state.requestedDirectionGroup,
			selectedDay = dayOfWeek,
			schedule = times ?: emptyList(),
			visibleDays = state.visibleDays || info == null,
		)
	}
}
