/*
 * Passes the singleton TimetableFragmentOnViewCreated21 to a on the given M7.e_2.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

internal object TimetableFragmentOnViewCreated2 : (M7.e_2) -> Unit {

    override fun invoke(insetter: M7.e_2) {
        insetter.a(TimetableFragmentOnViewCreated21)
    }

}
