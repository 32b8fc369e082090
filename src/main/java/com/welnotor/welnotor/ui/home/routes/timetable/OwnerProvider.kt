/*
 * Returns the captured TimetableFragment itself each time it is invoked.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

class OwnerProvider(
    @JvmField val `$fragment`: TimetableFragment
) : Function0<TimetableFragment> {
    public override operator fun invoke(): TimetableFragment = this.`$fragment`
}
