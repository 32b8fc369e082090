/*
 * Defers a call to the fragment's placeAdvertisementViewToParent until this function is invoked.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

internal class UpdateAdMargin(
    @JvmField val `receiver`: TimetableFragment
) : Function0<Unit> {
    public override operator fun invoke(): Unit =
            this.`receiver`.placeAdvertisementViewToParent()
}
