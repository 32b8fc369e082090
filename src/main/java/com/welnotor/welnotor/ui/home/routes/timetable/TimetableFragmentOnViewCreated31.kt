/*
 * Calls the static M7.d_2.b with the received value and the constant 119.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

internal object TimetableFragmentOnViewCreated31 : (M7.d_2) -> Unit {

    override fun invoke(type: M7.d_2) {
        M7.d_2.b(type, 119)
    }

}
