package com.welnotor.welnotor.ui.home.routes.timetable

import by.shostko.statushandler.Status

@Suppress("FunctionName")
internal class ErrorReducer(
	private val error: Throwable,
) : (ya.b_2<TimetableState>) -> TimetableState {
	override fun invoke(reduce: ya.b_2<TimetableState>): TimetableState {
		// Only the status changes, so the last schedule stays displayed.
		return reduce.a.copy(
			status = Status.Failed(0, error),
		)
	}
}
