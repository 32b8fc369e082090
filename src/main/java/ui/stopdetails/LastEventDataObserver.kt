package ui.stopdetails

import androidx.recyclerview.widget.BatchingListUpdateCallback

class LastEventDataObserver(
    callback: AdapterUpdateCallback,
    val onLastEvent: () -> Unit
) : BatchingListUpdateCallback(callback) {
    /**
     * onLastEvent runs only after the base handling of dispatchLastEvent() has returned.
     */
    override fun dispatchLastEvent() {
        super.dispatchLastEvent()
        onLastEvent()
    }
}
