/*
 * Drives the favorites screen through an Orbit MVI container. On creation it starts observers that
 * fold clock and repository flows into FavoritesState, while the click, delete and revert handlers
 * turn user actions into repository writes and one-shot FavoritesEvent side effects. The day
 * observer writes `day` into state, and the directions observer reads `day` back from the
 * container's own state flow, so directions are requeried when the shift changes. All four flows
 * share the single `status` field: each emission sets Success and each error sets Failed.
 */
package com.welnotor.welnotor.ui.home.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.FavoriteDirection
import com.welnotor.welnotor.data.model.FavoriteStop
import repository.DateTimeProvider
import repository.FavoritesRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import logging.Logger
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container

@OptIn(ExperimentalCoroutinesApi::class)
class FavoritesViewModel(
    private val favorites: FavoritesRepository,
    private val dateTime: DateTimeProvider
) : ViewModel(), ContainerHost<FavoritesState, FavoritesEvent> {

    /**
     * The builder runs once, with the initial empty state. Each observer is launched as its own
     * intent, and each one hands its collection to viewModelScope, so the subscriptions live as
     * long as the ViewModel rather than the intent.
     */
    override val container: Container<FavoritesState, FavoritesEvent> = container(FavoritesState()) {
        Logger.info("onCreateContainer: $state")
        launchIntent { observeDayTime() }
        launchIntent { observeDirections() }
        launchIntent { observeStops() }
    }

    /**
     * Every handler below goes through this helper, which passes true as the first argument of
     * `intent` and returns the intent's Job.
     */
    fun launchIntent(
        block: suspend Syntax<FavoritesState, FavoritesEvent>.() -> Unit
    ): Job {
        return intent(true, block)
    }

    private suspend fun Syntax<FavoritesState, FavoritesEvent>.observeDayTime() {
        Logger.verbose("observeDayTime")
        reduce { state.copy(status = Status.Working()) }
        // Days are reduced to their shift, and distinctUntilChanged drops repeats, so `day` in
        // state changes only when the shift itself changes.
        dateTime.observeDay()
            .map { it.getShift() }
            .distinctUntilChanged()
            .onEach {
                reduce {
                    state.copy(
                        status = Status.Success,
                        day = it
                    )
                }
            }
            .catch { throwable -> reduce { state.copy(status = Status.Failed(0, throwable)) } }
            .launchIn(viewModelScope)

        // Minute ticks update only `minute` and do not touch `day`.
        dateTime.observeTime()
            .distinctUntilChanged()
            .onEach { reduce { state.copy(status = Status.Success, minute = it) } }
            .catch { throwable -> reduce { state.copy(status = Status.Failed(0, throwable)) } }
            .launchIn(viewModelScope)
    }

    private suspend fun Syntax<FavoritesState, FavoritesEvent>.observeDirections() {
        Logger.verbose("observeDirections")
        reduce { state.copy(status = Status.Working()) }
        // mapNotNull keeps directions from loading until the day observer has set a day.
        // flatMapLatest cancels the running repository query and starts a new one for every state
        // emission that carries a day.
        container.stateFlow
            .mapNotNull { it.day }
            .flatMapLatest { day -> favorites.observeDirections(day) }
            .distinctUntilChanged()
            .onEach { reduce { state.copy(status = Status.Success, directions = it) } }
            .catch { throwable -> reduce { state.copy(status = Status.Failed(0, throwable)) } }
            .launchIn(viewModelScope)
    }

    private suspend fun Syntax<FavoritesState, FavoritesEvent>.observeStops() {
        Logger.verbose("observeStops")
        reduce { state.copy(status = Status.Working()) }
        favorites.observeStops()
            .distinctUntilChanged()
            .onEach { reduce { state.copy(status = Status.Success, stops = it) } }
            .catch { throwable -> reduce { state.copy(status = Status.Failed(0, throwable)) } }
            .launchIn(viewModelScope)
    }

    /**
     * The item is unmarked first, then a message is posted with its id and kind, which
     * onRevertFavorite can use to mark it again.
     */
    fun onDeleteConfirmed(isStop: Boolean, favoriteId: Int) = launchIntent {
        if (isStop) {
            Logger.debug("onDeleteConfirmed: stop $favoriteId")
            favorites.markStop(favoriteId, false)
        } else {
            Logger.debug("onDeleteConfirmed: direction $favoriteId")
            favorites.markDirection(favoriteId, false)
        }
        postSideEffect(FavoritesEvent.ShowRemovedMessage(favoriteId, isStop))
    }

    fun onDirectionClick(direction: FavoriteDirection, longClick: Boolean) = launchIntent {
        val route = direction.route
        val directionInfo = direction.direction
        val directionGroup = direction.directionGroup
        val stopCode = direction.stopCode
        val id = direction.id
        // A direction counts as resolved only when its route, direction info and stop are all
        // present. Any other direction is treated as a ghost, whether or not the click was long.
        if (route != null && directionInfo != null && direction.stop != null) {
            val code = route.code
            if (longClick) {
                Logger.debug("onDirectionLongClick: $code; $directionGroup; $stopCode}; id=$id")
                // The false here marks a direction, which matches the isStop flag that
                // onDeleteConfirmed later receives.
                postSideEffect(FavoritesEvent.ShowRemoveQuestion(id, false))
            } else {
                Logger.debug("onDirectionClick: $code; ${directionInfo.group}; $stopCode}; id=$id")
                postSideEffect(
                    FavoritesEvent.NavigateToTimetable(
                        route,
                        directionInfo,
                        stopCode
                    )
                )
            }
        } else {
            Logger.debug("onGhostDirectionClick:  ${direction.routeCode}; $directionGroup; $stopCode}; id=$id")
            postSideEffect(FavoritesEvent.ShowGhostQuestion(id, false))
        }
    }

    /**
     * This undoes onDeleteConfirmed by marking the same id again. It posts no side effect, so the
     * observers pick up the change from the repository flows.
     */
    fun onRevertFavorite(isStop: Boolean, favoriteId: Int) = launchIntent {
        if (isStop) {
            Logger.debug("onRevertFavorite: stop $favoriteId")
            favorites.markStop(favoriteId, true)
        } else {
            Logger.debug("onRevertFavorite: direction $favoriteId")
            favorites.markDirection(favoriteId, true)
        }
    }

    fun onStopClick(stop: FavoriteStop, longClick: Boolean) = launchIntent {
        val stopInfo = stop.stop
        val stopGroup = stop.stopGroup
        val id = stop.id
        // The ghost check comes before the long-click check, so a missing stop always leads to the
        // ghost question, never to removal or navigation.
        if (stopInfo == null) {
            Logger.debug("onGhostStopClick: $stopGroup; id=$id")
            postSideEffect(FavoritesEvent.ShowGhostQuestion(id, true))
        } else if (longClick) {
            Logger.debug("onStopLongClick: id=$id")
            postSideEffect(FavoritesEvent.ShowRemoveQuestion(id, true))
        } else {
            Logger.debug("onStopClick: $stopGroup; id=$id")
            // Navigation uses stopGroup rather than the id or the stop info.
            postSideEffect(FavoritesEvent.NavigateToStop(stopGroup))
        }
    }
}
