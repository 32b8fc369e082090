/*
 * Calls the static M7.d_2.b with the received value and the constant 125.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

internal object TimetableFragmentOnViewCreated11 : (M7.d_2) -> Unit {

    override fun invoke(type: M7.d_2) {
        M7.d_2.b(type, 125)
    }

}
