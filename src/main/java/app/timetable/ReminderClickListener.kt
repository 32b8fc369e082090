/*
 * Schedules one timetable reminder when a reminder option is tapped. If the departure is still far
 * enough ahead, it closes the reminder dialog and builds a deep-link PendingIntent back to the
 * main activity. That intent carries the current timetable arguments plus an
 * ask_cancel_notification flag. It then starts ReminderService with the city, stop, route, time,
 * offset and that PendingIntent as extras; otherwise it shows a too-late toast.
 */
package app.timetable

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.welnotor.welnotor.databinding.ReminderItemBinding
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.service.ReminderService
import com.welnotor.welnotor.ui.home.routes.timetable.TimetableFragment
import com.welnotor.welnotor.ui.home.routes.timetable.TimetableState
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import kotlin.jvm.internal.Ref
import app.util.getRootContext
import android.os.Bundle

class ReminderClickListener(
    private val item: TimetableState.TimeItem,
    private val minutesBefore: Int,
    private val dialogRef: Ref.ObjectRef<AlertDialog?>,
    private val fragment: TimetableFragment,
    private val city: City,
    private val route: Route,
    private val stop: Stop,
    private val binding: ReminderItemBinding,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = LocalTime.now()
        // Seconds are zeroed so the departure counts from the start of its minute; e.g. now
        // 10:00:30 and departure 10:15 give 870 seconds, so a 10-minute offset (600) is scheduled
        // but a 15-minute one (900) is refused.
        val arrival = item.time.time.withSecond(0)
        // A reminder is only scheduled if its moment still lies ahead
        if (arrival.isAfter(now) && now.until(arrival, ChronoUnit.SECONDS) > minutesBefore * 60L) {
            // The dialog is dismissed and the shared reference cleared before the service starts,
            // so the reference no longer points at a closed dialog.
            dialogRef.element?.dismiss()
            dialogRef.element = null

            // A copy: the flag travels with the deep link only, not in this screen's own arguments.
            val data = Bundle(fragment.requireArguments())
            // TimetableFragmentArgs.fromBundle reads this key as askCancelNotification, which
            // defaults to false when absent.
            data.putBoolean("ask_cancel_notification", true)

            val pendingIntent = fragment.findNavController()
                .createDeepLink()
                .setDestination(R.id.activity_main)
                .setArguments(data)
                .createPendingIntent()

            val intent = Intent(fragment.requireContext(), ReminderService::class.java)
                .putExtra("extra_city", city)
                .putExtra("extra_stop", stop)
                .putExtra("extra_route", route)
                .putExtra("extra_time", item.time.totalMinutes)
                .putExtra("extra_minutes_before", minutesBefore)
                .putExtra("extra_intent", pendingIntent)

            // From API 26 the start must go through startForegroundService, and the platform then
            // expects the service to enter the foreground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fragment.requireContext().startForegroundService(intent)
            } else {
                fragment.requireContext().startService(intent)
            }
        } else {
            Toast.makeText(binding.getRootContext(), R.string.reminder_too_late, Toast.LENGTH_LONG).show()
        }
    }
}
