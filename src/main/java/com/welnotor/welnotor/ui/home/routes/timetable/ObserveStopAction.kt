/*
 * Observes the stop for model.stopCode in viewModelScope. Each emitted stop is copied into state,
 * and an upstream failure becomes a Failed status.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import logging.AppLogger
import androidx.lifecycle.viewModelScope
import by.shostko.statushandler.Status
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.e
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.orbitmvi.orbit.syntax.Syntax

internal class ObserveStopAction(private val model: TimetableViewModel) : suspend (Syntax<TimetableState, TimetableEffect>) -> Unit {
    override suspend fun invoke(syntax: Syntax<TimetableState, TimetableEffect>) {
        AppLogger.info("observeStop")
        model.stops.observe(model.stopCode)
            .e()
            .onEach { stop -> syntax.reduce { a.copy(stop = stop) } }
            .catch { e -> syntax.reduce { a.copy(status = Status.Failed(0, e)) } }
            .launchIn(model.viewModelScope)
    }
}
