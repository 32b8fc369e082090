/*
 * Drives ReminderService under Robolectric with the wall clock moved by changing the default time
 * zone, not by a fake clock. setClock picks a zone offset so that local time reads a chosen hour
 * and minute. Each tick sends ACTION_TIME_TICK, idles the main looper so the service can react,
 * then reads the service's last foreground notification. The test checks the countdown on channel
 * REMINDER:TICK, the switch to REMINDER:RING at the alert minute, and that the ring notification's
 * first action stops the service. The zone saved when the test instance is built is put back after
 * each test.
 */
package com.welnotor.welnotor.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.data.model.Transport
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The local clock reads [h]:[m] (with the real seconds): the default zone gets the offset that gives it. */
internal fun setClock(h: Int, m: Int) {
    val utc = LocalTime.now(ZoneOffset.UTC)
    // The offset in minutes is the wanted minute of the day minus the current UTC minute of the
    // day. For example, a wanted 11:20 (680) at UTC 22:00 (1320) gives -640, which is UTC-10:40.
    var offset = h * 60 + m - (utc.hour * 60 + utc.minute)
    // These two folds keep the offset in (-720, 720] by moving it a whole day. For example, a
    // wanted 01:00 (60) at UTC 23:00 (1380) gives -1320, which folds to +120. Seconds are not
    // touched, so the real seconds carry over.
    if (offset > 12 * 60) offset -= 24 * 60
    if (offset <= -12 * 60) offset += 24 * 60
    TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)))
}

/** A reminder for tram 5 at Market east (made-up city), arriving 11:40, 5 minutes before; the clock set by the time zone. */
@RunWith(RobolectricTestRunner::class)
class ReminderServiceTest {

    /**
     * This is read when the instance is built, before any setClock call, so restoreClock returns
     * to the zone the test started with.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreClock() = TimeZone.setDefault(zone)

    /**
     * The main looper must be idled after the broadcast, or the service's response to the tick
     * would not have run before the notification is read.
     */
    private fun ReminderService.tick(h: Int, m: Int): Notification {
        setClock(h, m)
        App.get().sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        ShadowLooper.idleMainLooper()
        return shadowOf(this).lastForegroundNotification
    }

    /**
     * A missing text extra comes back as the string "null", because toString is called on a
     * nullable value, so an assertion on it fails instead of throwing.
     */
    private val Notification.text get() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun ticksEachMinuteRingsAtTheAlertTimeAndCancels() {
        // If the minute has under 10 seconds left, this waits into the next minute, so the steps
        // up to the first assertion stay inside one minute and the 20-minute count does not slip.
        if (LocalTime.now().second > 50) Thread.sleep(10_000)
        // At 11:20 there are 20 minutes left until the arrival time of 700 minutes (11:40).
        setClock(11, 20)
        val now = LocalDateTime.now()
        val city = City("testcity", "Test City", now, now, now, 1, 1, 1, 53.9, 27.5, listOf(), listOf(), null)
        val start = Intent(App.get(), ReminderService::class.java)
            .putExtra("extra_city", city)
            .putExtra("extra_route", Route(Transport.Tram, "testcity", "5", "5"))
            .putExtra("extra_stop", Stop("testcity", "g-market", "M2", "Market east", null, null, null, null))
            .putExtra("extra_time", 700)
            .putExtra("extra_minutes_before", 5)
        // Flags are 0 and startId is 1. The later cancel command uses startId 2.
        val service = Robolectric.buildService(ReminderService::class.java, start).create().startCommand(0, 1).get()

        // This notification comes from the start command itself, before any tick is sent.
        val tick = shadowOf(service).lastForegroundNotification
        assertEquals("REMINDER:TICK", tick.channelId)
        assertEquals("Tram 5", tick.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Arrives at Market east in 20 min at 11:40", tick.text)
        assertEquals("Arrives at Market east in 19 min at 11:40", service.tick(11, 21).text)
        // The alert is due at 11:35 (11:40 minus 5 minutes), so 11:34 is still a tick.
        assertEquals("REMINDER:TICK", service.tick(11, 34).channelId)
        val ring = service.tick(11, 35)
        assertEquals("REMINDER:RING", ring.channelId)

        // Cancel in the notification stops the reminder and removes its notification
        service.onStartCommand(shadowOf(ring.actions[0].actionIntent).savedIntent, 0, 2)
        // The intent stored in the ring notification's first action was passed back to
        // onStartCommand just above. This checks that it made the service call stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Reads every notification still posted, so the ring notification must have been removed
        // and not just replaced.
        val shown = shadowOf(App.get().getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(shown.none { it.channelId == "REMINDER:RING" })
    }
}
