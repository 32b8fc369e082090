/*
 * Logs the error through AppLogger.error with a fixed message; it does not emit to the collector
 * and does not rethrow.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun catchStopError(collector: FlowCollector<*>, error: Throwable) {
    AppLogger.error(error, "catch stop error")
}
