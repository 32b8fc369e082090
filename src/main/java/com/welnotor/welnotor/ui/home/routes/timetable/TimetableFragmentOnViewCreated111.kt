/*
 * Forwards each clicked TimetableState.Item to onItemClick on the view model captured at
 * construction.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

internal class TimetableFragmentOnViewCreated111(private val viewModel: TimetableViewModel) : (TimetableState.Item) -> Unit {

    override fun invoke(item: TimetableState.Item) {
        viewModel.onItemClick(item)
    }

}
