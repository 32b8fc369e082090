/*
 * Turns each incoming StopSelectState into a StopSelectState.Header and forwards it to the wrapped
 * collector, copying days, route and next-direction flag across.
 */
package com.welnotor.welnotor.ui.home.stop.select

import kotlinx.coroutines.flow.FlowCollector

internal class MapNotNullCollector(
    private val collector: FlowCollector<StopSelectState.Header>,
) : FlowCollector<StopSelectState> {

    override suspend fun emit(value: StopSelectState) {
        // A null currentDay drops the state silently, so no header is emitted until a day is
        // known.
        val day = value.currentDay ?: return
        // Falls back to the first direction whose group equals requestedDirectionGroup; if none
        // match, the header carries a null direction.
        val direction = value.selectedDirection
            ?: value.allDirections.firstOrNull { it.group == value.requestedDirectionGroup }

        collector.emit(
            StopSelectState.Header(
                visibleDays = value.visibleDays,
                currentDay = day,
                route = value.route,
                direction = direction,
                hasNextDirection = value.hasNextDirection,
            ),
        )
    }
}
