/*
 * Forwards a value to the wrapped collector only when it is a Pair with a non-null first element.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName", "IfThenToElvis")
internal class FilterPairCollector<T>(
	private val collector: FlowCollector<T>,
) : FlowCollector<T> {

	override suspend fun emit(value: T) {
		// A value that is not a Pair throws ClassCastException here.
		val pair = value as Pair<*, *>
		val first = pair.first
		if (first != null) {
			collector.emit(value)
		}
	}
}
