/*
 * Runnable that passes the stored position, which may be null, to handleScrollPosition on the
 * fragment's recycler, with onScrollComplete as the callback.
 */
package com.welnotor.welnotor.ui.home.timeline

import util.handleScrollPosition

class ScrollRunnable(
    val fragment: TimelineFragment,
    val position: Int?
) : Runnable {
    override fun run() {
        fragment.run {
            binding.recycler.handleScrollPosition(position, fragment::onScrollComplete)
        }
    }
}
