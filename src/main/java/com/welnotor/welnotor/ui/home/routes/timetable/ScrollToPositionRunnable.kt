/*
 * Deferred task that scrolls the fragment's recycler to a possibly null position, handing over the
 * fragment's scroll position listener.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import util.handleScrollPosition

class ScrollToPositionRunnable(
    private val fragment: TimetableFragment,
    private val position: Int?,
) : Runnable {

    override fun run() = with(fragment) {
        binding.recycler.handleScrollPosition(
            position,
            scrollPositionListener
        )
    }
}
