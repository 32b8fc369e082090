/*
 * Returns a view's tag as a ConstraintTextDuoBinding, or null when it is not one.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import android.view.View
import ui.binding.ConstraintTextDuoBinding

private val TagLookup = { view: View ->
    view.tag as? ConstraintTextDuoBinding
}
