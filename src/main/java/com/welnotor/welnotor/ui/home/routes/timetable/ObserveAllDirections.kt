/*
 * Subscribes to the direction lists for the route, requested direction group and stop code in the
 * current state. Each new distinct list goes to the list handler, and an upstream error goes to
 * the failure handler.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.orbitmvi.orbit.syntax.Syntax

private suspend fun Syntax<TimetableState, TimetableEffect>.observeAllDirections(
    viewModel: TimetableViewModel,
) {
    logger.info { "observeAllDirections" }
    // The state is read once, so the subscription keeps these inputs even if the route or group in
    // state changes later.
    val state = this.state
    with(state) {
        viewModel.directions.observeDirections(
            type = route.type,
            code = route.code,
            directionGroup = requestedDirectionGroup,
            stopCode = viewModel.stopCode
        )
            .distinctUntilChanged()
            .onEach(directionListHandler(viewModel, this@observeAllDirections))
            .catch(directionsFailureHandler(this@observeAllDirections))
            .launchIn(viewModel.viewModelScope)
    }
}
