/*
 * Keeps the stop details screen state in an Orbit container seeded with the stop group, an initial
 * status, no stop, and the board and routes pages. On creation it sets the status to working and
 * subscribes to the repository's stop flow. Each distinct stop is written with a success status,
 * and an error from the flow becomes a failed status with code 0. runIntent lets outside code,
 * such as the toolbar listener, run intents against this state.
 */
package com.welnotor.welnotor.ui.home.stop.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.shostko.statushandler.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container
import repository.FavoritesRepository
import repository.ScheduleRepository

class StopDetailsAllViewModel(
    stopGroup: String,
    val stops: ScheduleRepository,
    val favorites: FavoritesRepository,
) : ViewModel(),
    ContainerHost<StopDetailsState, Unit> {

    override val container = container<StopDetailsState, Unit>(
        initialState = StopDetailsState(
            stopGroup = stopGroup,
            status = Status.Initial,
            stop = null,
            pages = listOf(
                StopDetailsState.Page.BOARD,
                StopDetailsState.Page.ROUTES,
            ),
        ),
    ) {
        AppLogger.d("onCreateContainer: $state")
        runIntent {
            AppLogger.i("observeStop")
            reduce { state.copy(status = Status.Working()) }
            // launchIn ties collection to viewModelScope, so it keeps running after the intent
            // returns until the view model is cleared; after catch handles an error the flow ends
            // and no further stops arrive.
            stops.observeStop(state.stopGroup).distinctUntilChanged()
                .onEach { stop -> reduce { state.copy(status = Status.Success, stop = stop) } }
                .catch { error -> reduce { state.copy(status = Status.Failed(0, error)) } }
                .launchIn(viewModelScope)
        }
    }

    fun runIntent(block: suspend Syntax<StopDetailsState, Unit>.() -> Unit): Job =
        intent(true, block)
}
