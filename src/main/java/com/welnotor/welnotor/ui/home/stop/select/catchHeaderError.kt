/*
 * Logs the given throwable through AppLogger with a fixed header message and emits nothing
 * downstream.
 */
package com.welnotor.welnotor.ui.home.stop.select

import logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<*>.catchHeaderError(t: Throwable) {
    AppLogger.error(t, "catch header error")
}
