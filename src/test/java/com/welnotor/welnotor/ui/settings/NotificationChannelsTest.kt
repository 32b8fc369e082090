/*
 * Checks the app's notification channels three ways. Starting the app registers every group and
 * channel with the system NotificationManager. The notification settings screen shows one switch
 * per channel, keyed "preference_" plus the channel id, with each channel's state. Built on
 * LegacyNotificationPlatform, NotificationsManager drops a channel's notices while it is switched
 * off.
 */
package com.welnotor.welnotor.ui.settings

import android.app.NotificationManager
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import org.robolectric.RuntimeEnvironment
import com.welnotor.welnotor.App
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.manager.LegacyNotificationPlatform
import com.welnotor.welnotor.manager.NotificationsManager
import java.time.LocalDateTime
import org.robolectric.Shadows.shadowOf
import com.welnotor.welnotor.ui.MainActivity
import com.welnotor.welnotor.ui.home.waitUntil
import com.welnotor.welnotor.ui.settings.notifications.NotificationSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationChannelsTest {

    /**
     * Each id is its group id, a colon and the channel name, so the group parts match the three
     * groups asserted below.
     */
    private val channels = setOf(
        "SCHEDULE:DOWNLOAD", "SCHEDULE:UPDATED", "SCHEDULE:FAILED",
        "REMINDER:TICK", "REMINDER:RING",
        "MESSAGING:ERROR", "MESSAGING:IMPORTANT", "MESSAGING:REGULAR",
    )

    @Test
    fun appStartCreatesEveryGroupAndChannel() {
        // No activity is started: the application's own start is what creates the channels.
        val system = RuntimeEnvironment.getApplication()
            .getSystemService(NotificationManager::class.java)!!

        assertEquals(setOf("SCHEDULE", "REMINDER", "MESSAGING"), system.notificationChannelGroups.map { it.id }.toSet())
        assertEquals(channels, system.notificationChannels.map { it.id }.toSet())
        // the "updated" channel is created blocked, so it reads off; the others on
        val manager = App.get().notificationsManager
        // isEnabled reports the channel as created blocked, while the failed channel reads as on.
        assertFalse(manager.isEnabled(manager.scheduleGroup.updatedChannel))
        assertTrue(manager.isEnabled(manager.scheduleGroup.failedChannel))
    }

    /** The app's own screen (the settings' target below API 26), opened by its destination. */
    @Test
    fun notificationSettingsListEveryChannelWithItsState() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        host.navController.navigate(R.id.notificationSettings)
        // Idling runs the navigation's fragment transaction before the primary fragment is read.
        ShadowLooper.idleMainLooper()

        val screen = host.childFragmentManager.primaryNavigationFragment as NotificationSettingsFragment
        // The categories load after the screen opens, so the test waits for all three, one per
        // group.
        waitUntil("the groups") { screen.preferenceScreen.preferenceCount == 3 }
        val groups = (0 until screen.preferenceScreen.preferenceCount)
            .map { screen.preferenceScreen.getPreference(it) as PreferenceCategory }
        val switches = groups.flatMap { g -> (0 until g.preferenceCount).map { g.getPreference(it) } }
            .filterIsInstance<SwitchPreferenceCompat>()
        // The keys carry the "preference_" prefix; removing it gives back exactly the channel ids.
        assertEquals(channels, switches.map { it.key.removePrefix("preference_") }.toSet())
        assertTrue(screen.findPreference<SwitchPreferenceCompat>("preference_SCHEDULE:FAILED")!!.isChecked)
        assertFalse(screen.findPreference<SwitchPreferenceCompat>("preference_SCHEDULE:UPDATED")!!.isChecked)
    }

    /** Below API 26 a switch is the legacy platform's own flag: a channel switched off drops its notices. */
    @Test
    fun legacyPlatformDropsTheNoticesOfAChannelSwitchedOff() {
        val app = RuntimeEnvironment.getApplication()
        // The manager is built directly on the legacy platform and a private SharedPreferences
        // file (mode 0), not taken from the app.
        val manager = NotificationsManager(LegacyNotificationPlatform(app, app.getSharedPreferences("notifications", 0)))
        val failed = manager.scheduleGroup.failedChannel
        val now = LocalDateTime.now()
        val city = City("c", "Test City", now, now, now, 1L, 1L, null, 0.0, 0.0, null, emptyList(), null)
        // The shadow counts the notifications actually posted.
        val system = shadowOf(app.getSystemService(NotificationManager::class.java))

        manager.platform.setChannelEnabled(failed, false)
        // The main looper is idled before isEnabled is read.
        ShadowLooper.idleMainLooper()
        assertFalse(manager.isEnabled(failed))
        failed.show(city, false)
        // Nothing is posted while the channel is off.
        assertEquals(0, system.size())

        manager.platform.setChannelEnabled(failed, true)
        failed.show(city, false)
        // Once the channel is switched back on, the same call posts one notice.
        assertEquals(1, system.size())
    }
}
