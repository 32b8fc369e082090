/*
 * Applies ErrorReducer through the stored Orbit syntax, so the thrown error becomes the failed
 * status.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import org.orbitmvi.orbit.syntax.Syntax

@Suppress("FunctionName")
internal class ErrorUpdater(
	private val syntax: Syntax<TimetableState, TimetableEffect>,
) {
	suspend operator fun invoke(e: Throwable) {
		syntax.reduce(ErrorReducer(e))
	}
}
