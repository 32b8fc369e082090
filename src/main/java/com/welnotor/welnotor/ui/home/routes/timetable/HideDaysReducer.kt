package com.welnotor.welnotor.ui.home.routes.timetable

import ya.b_2

internal object HideDaysReducer : (b_2<TimetableState>) -> TimetableState {
    /**
     * Only needToScroll is cleared. Every other field keeps its value.
     */
    override fun invoke(context: b_2<TimetableState>): TimetableState = context.a.copy(needToScroll = false)
}
