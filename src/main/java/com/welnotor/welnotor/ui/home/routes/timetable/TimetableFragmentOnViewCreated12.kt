/*
 * Forwards each clicked TimetableState.DayItem to onDayClick on the view model captured at
 * construction.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

internal class TimetableFragmentOnViewCreated12(private val viewModel: TimetableViewModel) : (TimetableState.DayItem) -> Unit {

    override fun invoke(item: TimetableState.DayItem) {
        viewModel.onDayClick(item)
    }

}
