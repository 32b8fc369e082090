/*
 * Forwards every click to the fragment's viewModel.retry() and ignores the clicked view.
 */
package com.welnotor.welnotor.ui.actualize

import android.view.View

class RetryClickListener(private val scheduleFragment: ActualizeScheduleFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(scheduleFragment) {
            viewModel.retry()
        }
    }
}
