/*
 * Each call to collect collects the filter stage again, wrapping the downstream collector in a new
 * TimetableFragmentOnViewCreatedInlinedMap72. Nothing runs until collect is called.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the filtered upstream flow through the mapping collector.
 */
class TimetableFragmentOnViewCreatedInlinedMap7(
    private val upstream: TimetableFragmentOnViewCreatedInlinedFilter3
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(TimetableFragmentOnViewCreatedInlinedMap72(collector))
    }
}
