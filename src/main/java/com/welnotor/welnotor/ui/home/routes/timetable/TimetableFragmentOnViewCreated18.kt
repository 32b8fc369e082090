package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

/**
 * The error goes to Da.a_2.a.d with a fixed message; nothing is emitted and nothing rethrown.
 */
internal suspend fun catchItemsError(collector: FlowCollector<*>, error: Throwable) {
    Da.a_2.a.d(error, "catch items error")
}
