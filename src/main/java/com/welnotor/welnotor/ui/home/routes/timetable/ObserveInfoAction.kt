/*
 * Starts a long-lived observation that rebuilds the timetable whenever the selected day or
 * direction changes. It applies ObserveInfoReducer first, then launches the collection in
 * viewModelScope, so invoke returns right after launching.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import logging.AppLogger
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import org.orbitmvi.orbit.syntax.Syntax

internal class ObserveInfoAction(private val model: TimetableViewModel) : suspend (Syntax<TimetableState, TimetableEffect>) -> Unit {
    override suspend fun invoke(syntax: Syntax<TimetableState, TimetableEffect>) {
        AppLogger.info("observeInfo")
        syntax.reduce(ObserveInfoReducer)
        // Pairs with a null day are dropped. transformLatest cancels work for an older selection
        // when a newer one arrives. The catch stage also handles failures thrown by
        // DirectionUpdater, and it ends the stream.
        model.state.mapNotNull { (day, direction) -> day?.let { it to direction } }
            .transformLatest { LatestDirectionTransform(syntax, model).transform(this, it) }
            .distinctUntilChanged()
            .onEach { DirectionUpdater(syntax)(it) }
            .catch { ErrorUpdater(syntax)(it) }
            .launchIn(model.viewModelScope)
    }
}
