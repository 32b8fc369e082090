/*
 * Keeps the state's isFavorite flag in step with the favorites store for the route and direction
 * group currently in state. Each state emission is reduced to a (route, group) pair. flatMapLatest
 * cancels the previous favorites query whenever that pair changes. Each new favorite value is
 * reduced into state, and an error sets status to Failed and ends the collection.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import androidx.lifecycle.viewModelScope
import by.shostko.statushandler.Status
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import org.orbitmvi.orbit.syntax.Syntax

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
internal suspend fun Syntax<TimetableState, TimetableEffect>.observeFavoriteInfo(
    viewModel: TimetableViewModel,
) {
    AppLogger.info { "observeFavoriteInfo" }
    with(viewModel) {
        // Reducing isFavorite emits a new state, but its pair is unchanged, so this
        // distinctUntilChanged keeps the favorites query from restarting.
        container.stateFlow
            .map { it.route to it.requestedDirectionGroup }
            .distinctUntilChanged()
            .flatMapLatest { (route, direction) ->
                favorites.observeDirection(
                    type = route.type,
                    route = route.code,
                    directionGroup = direction,
                    stopCode = stopCode
                )
            }
            .distinctUntilChanged()
            .onEach { isFavorite ->
                reduce { state.copy(isFavorite = isFavorite) }
            }
            .catch { throwable ->
                reduce { state.copy(status = Status.Failed(0, throwable)) }
            }
            .launchIn(viewModelScope)
    }
}
