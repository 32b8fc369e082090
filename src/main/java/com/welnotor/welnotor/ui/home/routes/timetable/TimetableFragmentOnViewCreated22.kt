package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

/**
 * Only the message differs from catchItemsError; nothing is emitted and nothing rethrown.
 */
internal suspend fun catchDaysError(collector: FlowCollector<*>, error: Throwable) {
    Da.a_2.a.d(error, "catch days error")
}
