/*
 * Opens bus 1's Sunday timetable at Park and taps 10:00, then "Remind me", to reach the dialog of
 * alert offsets. The local clock is set to 09:40 by time zone, and the app's
 * DateTimeRepositoryImpl.clock is fixed to the same moment. Choosing "5 min before" queues a
 * ReminderService start, which the test runs by hand to read its notification. That notification's
 * content intent opens a new MainActivity on the same timetable, whose question, when answered
 * yes, sends a cancel command that stops the service. A second attempt at 09:56 is refused with a
 * toast and starts no service. tearDown puts back the time zone and the app clock, and deletes any
 * FirebaseApp instances.
 */
package com.welnotor.welnotor.ui.home

import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.google.firebase.FirebaseApp
import com.welnotor.welnotor.App
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.DateTimeRepositoryImpl
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.service.ReminderService
import com.welnotor.welnotor.service.setClock
import com.welnotor.welnotor.testing.TestCity
import com.welnotor.welnotor.ui.MainActivity
import java.time.Clock
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The reminder from the timetable of bus 1 (Sunday's 1e) at Park, which leaves at 10:00; it is 09:40. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {

    /**
     * This is read at construction, before setClock changes the default zone.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        resetClock()
        // Removes every FirebaseApp registered for the app during this test.
        FirebaseApp.getApps(App.get()).forEach { it.delete() }
    }

    /**
     * find returns the first view for which the predicate holds, here a TextView with exactly this
     * text, or null.
     */
    private fun View.withText(text: String) = find { it is TextView && it.text.toString() == text }

    /** Taps 10:00 in [activity]'s timetable, then "Remind me"; returns the offsets dialog. */
    private fun remindAtTen(activity: MainActivity): Dialog {
        lateinit var time: View
        // The timetable loads asynchronously, so the 10:00 cell is looked up again until it
        // appears.
        waitUntil("10:00 in the timetable") { activity.window.decorView.withText("10:00")?.also { time = it } != null }
        time.performClick()
        waitUntil("the time's dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.get_notify) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.get_notify)!!.performClick()
        // Idling lets the "Remind me" click open the offsets dialog before the latest dialog is
        // read.
        idle()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun fiveMinutesBeforeStartsTheReminderItsLinkCancelsItAndTooLateIsRefused() {
        // The zone is set before the activity starts, so the first screens already see 09:40.
        setClock(9, 40)
        val (activity, nav) = startWithTestCity()
        // The app's clock is fixed separately to today at 09:40 in the zone just set. It must be
        // set after startWithTestCity, which is called before it.
        DateTimeRepositoryImpl.clock = Clock.fixed(LocalDate.now().atTime(9, 40).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault())
        // Direction 1e leaves P at minute 600, which is 10:00.
        nav.navigate(R.id.activity_main, bundleOf(
            "route" to Route(Transport.Bus, TestCity.CODE, "1", "1"),
            "direction" to DirectionInfo("1e", "1-centre", "Centre", TestCity.WEEKEND),
            "direction_group" to "1-centre", "stop_code" to "P",
        ))

        // with 20 minutes left, the offsets below 20 are offered; "5 min before" starts the service in the foreground
        val offsets = remindAtTen(activity).window!!.decorView
        // From 09:40 to 10:00 is 20 minutes. Offsets below 20 are listed, and 20 itself is not.
        assertTrue(listOf("At 10:00", "3 min before", "15 min before").all { offsets.withText(it) != null })
        assertNull(offsets.withText("20 min before"))
        // Near the end of a minute this waits into the next one. Then setClock reads UTC again and
        // sets 09:40, so the service starts with 20 minutes left.
        if (LocalTime.now().second > 55) Thread.sleep(6_000)
        setClock(9, 40)
        offsets.withText("5 min before")!!.performClick()
        // nextStartedService removes the intent that the click queued and returns it. The service
        // is then built from that intent.
        val start = shadowOf(App.get()).nextStartedService
        val service = Robolectric.buildService(ReminderService::class.java, start).create().startCommand(0, 1).get()
        val tick = shadowOf(service).lastForegroundNotification
        assertEquals("REMINDER:TICK", tick.channelId)
        assertEquals("Bus 1", tick.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Arrives at Park in 20 min at 10:00", tick.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // the notification opens that timetable, whose question cancels the reminder
        val link = shadowOf(tick.contentIntent).savedIntents.last()
        // The content intent's saved intent starts a fresh MainActivity, separate from the first
        // one.
        val opened = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        val openedNav = Navigation.findNavController(opened, R.id.container)
        val asks = opened.getString(R.string.dialog_transport_arriving_text)
        waitUntil("the question") { ShadowDialog.getLatestDialog()?.window?.decorView?.withText(asks) != null }
        // The opened timetable is for the reminder's stop P.
        assertEquals("P", openedNav.currentBackStackEntry!!.arguments!!.getString("stop_code"))
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The yes answer queued a command for the service. Delivering it as startId 2 makes the
        // running service stop itself.
        service.onStartCommand(shadowOf(App.get()).nextStartedService, 0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // No notification is left posted after the cancel.
        assertTrue(shadowOf(App.get().getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())

        // at 09:56 it is too late for "5 min before": the message, and no service
        val again = remindAtTen(opened).window!!.decorView
        // At 09:56 only 4 minutes are left, fewer than the 5 asked for.
        setClock(9, 56)
        again.withText("5 min before")!!.performClick()
        assertEquals(opened.getString(R.string.reminder_too_late), ShadowToast.getTextOfLatestToast())
        // The earlier service intents were already taken from the queue, so null means this
        // refusal started nothing.
        assertNull(shadowOf(App.get()).nextStartedService)
    }
}
