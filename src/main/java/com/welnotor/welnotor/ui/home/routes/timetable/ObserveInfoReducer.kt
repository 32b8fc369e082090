package com.welnotor.welnotor.ui.home.routes.timetable

import by.shostko.statushandler.Status
import org.orbitmvi.orbit.syntax.ReduceScope

/**
 * Sets status to Working and keeps every other state field unchanged.
 */
private object ObserveInfoReducer : (ReduceScope<TimetableState, TimetableEffect>) -> TimetableState {

    override fun invoke(
        scope: ReduceScope<TimetableState, TimetableEffect>,
    ): TimetableState {
        return scope.state.copy(
            status = Status.Working()
        )
    }
}
