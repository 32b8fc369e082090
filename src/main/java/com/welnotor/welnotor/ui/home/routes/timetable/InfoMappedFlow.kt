/*
 * Adapts the upstream e_2 source into a Flow of triples by handing collection to
 * InfoMappedCollector, with the downstream collector and the week and info fixed at construction.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Time
import java.time.DayOfWeek
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.e_2

// Re-emits the upstream timetable together with the given day and direction.
class InfoMappedFlow(
    val source: e_2<List<Pair<Time, String>>>,
    val week: DayOfWeek,
    val info: DirectionInfo,
) : Flow<Triple<DayOfWeek, DirectionInfo, List<Pair<Time, String>>>> {
    /**
     * Nothing runs until collect is called, and each call starts a fresh collection of source.
     */
    override suspend fun collect(collector: FlowCollector<Triple<DayOfWeek, DirectionInfo, List<Pair<Time, String>>>>) = source.collect(InfoMappedCollector(collector, week, info))
}
