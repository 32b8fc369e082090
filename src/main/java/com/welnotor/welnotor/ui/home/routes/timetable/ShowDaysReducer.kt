package com.welnotor.welnotor.ui.home.routes.timetable

import ya.b_2

internal object ShowDaysReducer : (b_2<TimetableState>) -> TimetableState {
    /**
     * Only needToScroll is set. HideDaysReducer clears it again.
     */
    override fun invoke(context: b_2<TimetableState>): TimetableState = context.a.copy(needToScroll = true)
}
