/*
 * Function wrapper that forwards each clicked day item to the held view model's onDayClick.
 */
package com.welnotor.welnotor.ui.home.stop.select

private class OnDayClickReference(private val receiver: StopSelectViewModel) : Function1<StopSelectState.DayItem, Unit> {

    override fun invoke(p0: StopSelectState.DayItem) {
        receiver.onDayClick(p0)
    }
}
