package ui.stopdetails

import androidx.recyclerview.widget.e_2

class LastEventDataObserver(
    callback: AdapterUpdateCallback,
    val onLastEvent: () -> Unit
) : e_2(callback) {
    /**
     * onLastEvent runs only after the base handling of e() has returned.
     */
    override fun e() {
        super.e()
        onLastEvent()
    }
}
