/*
 * Returns the same StopSelectFragment it was constructed with on every call.
 */
package com.welnotor.welnotor.ui.home.stop.select

class FragmentOwnerProvider(
    private val fragment: StopSelectFragment
) : () -> StopSelectFragment {
    override fun invoke(): StopSelectFragment = fragment
}
