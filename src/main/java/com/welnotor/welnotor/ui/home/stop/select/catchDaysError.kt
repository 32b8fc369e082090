package com.welnotor.welnotor.ui.home.stop.select

import Da.a_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs the throwable and emits nothing, so collectors get no replacement value.
 */
internal suspend fun FlowCollector<*>.catchDaysError(t: Throwable) {
    a_2.a.d(t, "catch days error")
}
