/*
 * Function wrapper that forwards each clicked stop item to the held view model's onStopClick.
 */
package com.welnotor.welnotor.ui.home.stop.select

private class OnStopClickReference(private val receiver: StopSelectViewModel) : Function1<StopSelectState.StopItem, Unit> {

    override fun invoke(p0: StopSelectState.StopItem) {
        receiver.onStopClick(p0)
    }
}
