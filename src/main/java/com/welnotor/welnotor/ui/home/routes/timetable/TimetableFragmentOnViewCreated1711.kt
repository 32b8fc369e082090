/*
 * Ignores the Boolean argument, so both true and false lead to onScrolledToFocusedPosition on the
 * fragment's view model.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

internal class TimetableFragmentOnViewCreated1711(private val fragment: TimetableFragment) : (Boolean) -> Unit {

    override fun invoke(scrolled: Boolean) {
        fragment.viewModel.onScrolledToFocusedPosition()
    }

}
