/*
 * Click handler that forwards each tap to the fragment's view model as a request for the next day.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import android.view.View

class ShowNextDayClickListener(
    private val fragment: TimetableFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        with(fragment) {
            viewModel.onShowNextDayClick()
        }
    }
}
