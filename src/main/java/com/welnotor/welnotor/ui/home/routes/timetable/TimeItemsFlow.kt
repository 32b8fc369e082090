/*
 * Maps each timetable state to its schedule as time items, flagging the ones at the nearest time,
 * and pairs them with needToScroll.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class TimeItemsFlow(
    private val source: StateFlow<TimetableState>,
) : Flow<Pair<List<TimetableState.TimeItem>, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<List<TimetableState.TimeItem>, Boolean>>) {
        source.collect { state ->
            val nearest = state.nearest()

            val timeItems = state.schedule.map { (time, stopCode) ->
                TimetableState.TimeItem(
                    stopCode = stopCode,
                    time = time,
                    isActual = nearest != null && nearest.totalMinutes == time.totalMinutes,
                )
            }

            // A pair is emitted for every state, including states with an empty schedule.
            collector.emit(Pair(timeItems, state.needToScroll))
        }
    }
}
