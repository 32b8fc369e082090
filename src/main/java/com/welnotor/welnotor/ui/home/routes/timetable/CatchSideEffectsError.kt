/*
 * Logs the throwable at debug level with a side-effects tag and emits nothing to the collector.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

import logging.AppLogger

internal suspend fun <T> FlowCollector<T>.catchSideEffectsError(throwable: Throwable) {
    AppLogger.logger.d(throwable, "catch side effects flow error")
}
