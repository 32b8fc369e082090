/*
 * Loads the route directions for one group into Orbit state and turns a chosen direction into a
 * navigation side effect. The container's creation block sets a Working status, and then each new
 * list from the repository is stored with Success. An error in the flow sets Failed. A click posts
 * NavigateToTimetable built from the clicked item.
 */
package com.welnotor.welnotor.ui.home.stop.details.directions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.shostko.statushandler.Status
import com.welnotor.welnotor.data.model.RouteWithDirectionGroup
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import repository.RoutesRepository

class SelectRouteDirectionViewModel(
    val group: String,
    val repo: RoutesRepository,
) : ViewModel(), ContainerHost<SelectRouteDirectionState, DirectionsAction> {

    override val container = container<SelectRouteDirectionState, DirectionsAction>(SelectRouteDirectionState()) {
        AppLogger.i("onCreateContainer: $state")
        observeAll()
    }


    private fun observeAll() = intent {
        AppLogger.v("observeAll")
        reduce { state.copy(status = Status.Working()) }
        // Equal consecutive lists are dropped, so a repeated emission causes no reduce. The flow
        // is collected in viewModelScope, so it stops when the ViewModel is cleared.
        repo.observeRouteDirections(group).distinctUntilChanged()
            .onEach { items ->
                reduce {
                    state.copy(
                        status = Status.Success,
                        list = items
                    )
                }
            }
            .catch { e ->
                // keeps the previously loaded list on failure
                reduce { state.copy(status = Status.Failed(0, e)) }
            }
            .launchIn(viewModelScope)
    }

    /**
     * This parameter shadows the group property, so inside the intent, group is the clicked item
     * and not the ViewModel's group string.
     */
    fun onItemClick(
        group: RouteWithDirectionGroup
    ) = intent {
        AppLogger.d("onItemClick: ${group.route}; ${group.direction}; ${group.stopCode}")
        postSideEffect(
            DirectionsAction.NavigateToTimetable(
                group.route,
                group.direction.group,
                group.stopCode
            )
        )
    }

}
