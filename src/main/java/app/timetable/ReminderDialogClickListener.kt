/*
 * Shows the reminder-offset picker for one timetable entry. It closes any dialog held in the
 * caller's reference, inflates a FlexboxLayout, adds one text row per configured offset smaller
 * than the minutes left, and opens an AlertDialog around it. Each row gets a ReminderClickListener
 * sharing a fresh dialog reference, which is filled with the new dialog only after all rows exist.
 * Rows can be tapped only once the dialog is shown, so the reference is set by then and a tap
 * closes this dialog.
 */
package app.timetable

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ui.binding.FlexboxPairBinding
import com.welnotor.welnotor.databinding.ReminderItemBinding
import com.google.android.flexbox.FlexboxLayout
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.ui.home.routes.timetable.TimetableFragment
import com.welnotor.welnotor.ui.home.routes.timetable.TimetableState
import kotlin.jvm.internal.Ref
import app.util.getRootContext
import com.welnotor.welnotor.R

class ReminderDialogClickListener(
    private val dialogRef: Ref.ObjectRef<AlertDialog?>,
    private val fragment: TimetableFragment,
    private val item: TimetableState.TimeItem,
    private val city: City,
    private val route: Route,
    private val stop: Stop,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialogRef.element?.dismiss()
        dialogRef.element = null
        val itemDialogRef = Ref.ObjectRef<AlertDialog?>()
        val inflater = LayoutInflater.from(fragment.requireContext())
        val rootView = inflater.inflate(R.layout.dialog_reminder, null, false)
            ?: throw NullPointerException("rootView")
        val layout = rootView as FlexboxLayout
        val binding = FlexboxPairBinding(layout, layout)
        // Example: with offsets 0, 5, 10 and 15 and 12 minutes left, rows for 0, 5 and 10 appear;
        // if none pass, the dialog holds only its cancel button.
        val minutesLeft = item.time.diff
        // Offer only the reminder offsets that are shorter than the time left
        binding.root.context.resources.getIntArray(R.array.reminder_offsets)
            .filter { it < minutesLeft }
            .forEach {
                val container = binding.items
                val itemView = inflater.inflate(R.layout.reminder_item, container, false)
                container.addView(itemView)
                if (itemView == null) {
                    throw NullPointerException("rootView")
                }
                val textView = itemView as TextView
                val inflatedBinding = ReminderItemBinding.bind(textView)
                // Offset 0 is worded as a reminder at the departure time itself, formatted with
                // the row's context; other offsets read as minutes before.
                textView.text = if (it == 0) {
                    val rootContext = inflatedBinding.getRootContext()
                    fragment.getString(R.string.reminder_at, item.time.formatTime(rootContext))
                } else {
                    fragment.getString(R.string.reminder_minutes_before, it)
                }
                // The filter works in whole minutes, so ReminderClickListener repeats the check to
                // the second and may still refuse with a toast.
                textView.setOnClickListener(
                    ReminderClickListener(
                        item = item,
                        minutesBefore = it,
                        dialogRef = itemDialogRef,
                        fragment = fragment,
                        city = city,
                        route = route,
                        stop = stop,
                        binding = inflatedBinding,
                    )
                )
            }
        val dialog = AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.reminder_title)
            .setView(binding.root)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        itemDialogRef.element = dialog
        dialog.show()
    }
}
