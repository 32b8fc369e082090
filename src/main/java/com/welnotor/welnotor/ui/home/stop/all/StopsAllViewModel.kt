/*
 * Keeps the all-stops screen state in an Orbit container and starts observing stops when the
 * container is created. observeAll feeds ScheduleRepository's stops into the state along with a
 * loading, success or failure status. User actions arrive as intents: the search text is reduced
 * into state, while clicks and favorite changes go out as side effects for the UI. Unfavoriting
 * posts a message with an id that the UI can pass back to onRevertFavorite.
 */
package com.welnotor.welnotor.ui.home.stop.all

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.Stop
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import repository.FavoritesRepository
import repository.ScheduleRepository

class StopsAllViewModel(
    private val stops: ScheduleRepository,
    private val favorites: FavoritesRepository,
) : ViewModel(), ContainerHost<StopsAllState, StopsAllEvent> {

    /**
     * Orbit runs this block on creation, so the stop list loads without the UI asking for it.
     */
    override val container = container<StopsAllState, StopsAllEvent>(initialState = StopsAllState()) {
        Logger.instance.verbose("onCreateContainer: $state")
        observeAll()
    }

    fun onStopClick(stop: Stop) = intent {
        Logger.instance.debug("onStopClick: ${stop.group}")
        postSideEffect(StopsAllEvent.NavigateToStop(stop.group))
    }

    fun onQuery(query: String?) = intent {
        Logger.instance.debug("onQuery: $query")
        reduce {
            state.copy(search = query)
        }
    }

    fun observeAll() = intent {
        Logger.instance.info("observeAll")
        reduce {
            state.copy(status = Status.Working())
        }
        // Equal repeated lists are dropped, so the state is not reduced twice for the same data.
        // Collection runs in viewModelScope, so it ends when the ViewModel is cleared.
        stops.observeStops().distinctUntilChanged()
            .onEach { stops ->
                reduce {
                    state.copy(status = Status.Success, list = stops)
                }
            }.catch { e ->
                reduce {
                    // An upstream error becomes a Failed status, and the list keeps its last
                    // value.
                    state.copy(status = Status.Failed(0, e))
                }
            }.launchIn(viewModelScope)
    }

    fun onSettingsClick() = intent {
        Logger.instance.debug("onSettingsClick")
        postSideEffect(StopsAllEvent.Opened)
    }

    /**
     * The branch depends on the state before the toggle: removing a favorite gets an undo message,
     * and adding one only dismisses.
     */
    fun onFavoriteToggle(stop: Stop) = intent {
        val isFavorite = stop.isFavorite
        val code = stop.group
        Logger.instance.debug("onFavoriteToggle: $code; current=$isFavorite")
        if (isFavorite) {
            // The id returned here goes out with the message so that onRevertFavorite can restore
            // this favorite. The repository takes the state before the toggle.
            val favoriteId = favorites.markStop(code, isFavorite = true)
            postSideEffect(StopsAllEvent.UnfavoriteMessage(favoriteId))
        } else {
            favorites.markStop(code, isFavorite = false)
            postSideEffect(StopsAllEvent.Dismissed)
        }
    }

    fun onRevertFavorite(favoriteId: Int) = intent {
        Logger.instance.debug("onRevertFavorite: $favoriteId")
        // This restores the favorite by the id carried in UnfavoriteMessage, not by the stop's
        // group.
        favorites.markStop(favoriteId, isSelected = true)
        postSideEffect(StopsAllEvent.Dismissed)
    }

}
