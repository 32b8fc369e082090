/*
 * Click handler for one time item that reports it to the fragment's view model and then closes the
 * dialog held in the shared reference.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

class ActionTimelineClickListener(
    private val fragment: TimetableFragment,
    private val item: TimetableState.TimeItem,
    private val dialog: Ref.ObjectRef<AlertDialog?>,
) : View.OnClickListener {

    override fun onClick(view: View) = with(fragment) {
        viewModel.onActionTimelineSelected(item)
        dialog.element?.dismiss()
        // Clearing the reference drops the handle to the dismissed dialog.
        dialog.element = null
    }
}
