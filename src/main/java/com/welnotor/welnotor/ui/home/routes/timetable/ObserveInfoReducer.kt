/*
 * Reducer that marks the timetable as busy by copying the current state with a Working status,
 * leaving all other fields as they were.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import by.shostko.statushandler.Status
import org.orbitmvi.orbit.syntax.IntentContext

internal object ObserveInfoReducer : (IntentContext<TimetableState>) -> TimetableState {

    override fun invoke(
        scope: IntentContext<TimetableState>,
    ): TimetableState {
        return scope.state.copy(
            status = Status.Working()
        )
    }
}
