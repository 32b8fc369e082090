package com.welnotor.welnotor.ui.home.routes.timetable

import logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * The error goes to AppLogger.error with a fixed message; nothing is emitted and nothing rethrown.
 */
internal suspend fun catchItemsError(collector: FlowCollector<*>, error: Throwable) {
    AppLogger.error(error, "catch items error")
}
