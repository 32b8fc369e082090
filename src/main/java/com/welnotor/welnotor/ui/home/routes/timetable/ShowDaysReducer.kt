/*
 * Reducer that sets needToScroll and copies every other field of the current state unchanged.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import org.orbitmvi.orbit.syntax.IntentContext

internal object ShowDaysReducer : (IntentContext<TimetableState>) -> TimetableState {
    override fun invoke(context: IntentContext<TimetableState>): TimetableState = context.state.copy(needToScroll = true)
}
