/*
 * Reducer that keeps the whole timetable state and replaces only its status with a failure
 * carrying the given error.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import by.shostko.statushandler.Status
import org.orbitmvi.orbit.syntax.IntentContext

@Suppress("FunctionName")
internal class ErrorReducer(
	private val error: Throwable,
) : (IntentContext<TimetableState>) -> TimetableState {
	override fun invoke(reduce: IntentContext<TimetableState>): TimetableState {
		return reduce.state.copy(
			status = Status.Failed(0, error),
		)
	}
}
