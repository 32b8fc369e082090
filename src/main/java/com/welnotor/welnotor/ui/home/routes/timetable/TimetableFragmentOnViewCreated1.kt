/*
 * Passes the singleton TimetableFragmentOnViewCreated11 to a on the given M7.e_2.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

internal object TimetableFragmentOnViewCreated1 : (M7.e_2) -> Unit {

    override fun invoke(insetter: M7.e_2) {
        insetter.a(TimetableFragmentOnViewCreated11)
    }

}
