/*
 * Runnable that reads the fragment's binding only when it runs, and then hands the possibly null
 * position and a ScrollPositionCallback to the recycler's handleScrollPosition.
 */
package com.welnotor.welnotor.ui.city

import util.handleScrollPosition

class ScrollToPositionRunnable(
    private val fragment: CitySelectionFragment,
    private val position: Int?
) : Runnable {

    override fun run() {
        with(fragment.binding) {
            recycler.handleScrollPosition(position, ScrollPositionCallback(fragment))
        }
    }
}
