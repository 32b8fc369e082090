/*
 * Opens the settings screen from the routes page with the made-up city and checks each entry. The
 * checks cover the city's summary, the saved auto-update choice, night mode and language, the
 * report e-mail, the case where no mail app can take it, the system notification settings and the
 * city selection. resetAppearance puts back the clock and AppCompatDelegate's process-wide night
 * mode and locales, which the test changes.
 */
package com.welnotor.welnotor.ui.settings

import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.os.LocaleListCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.welnotor.welnotor.App
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.AutoUpdatePreference
import com.welnotor.welnotor.ui.home.resetClock
import com.welnotor.welnotor.ui.home.startWithTestCity
import com.welnotor.welnotor.ui.home.view
import com.welnotor.welnotor.ui.home.waitUntil
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun resetAppearance() {
        resetClock()
        // AppCompatDelegate's night mode and locales are static, so they are reset here or later
        // tests would start in night mode and Belarusian.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    @Test
    fun settingsScreenEntries() {
        // opened from the routes pages' settings item
        val (activity, nav) = startWithTestCity()
        // The routes page's toolbar item opens settings.
        activity.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.settings, 0)
        waitUntil("settings") { nav.currentDestination?.id == R.id.settings }
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as SettingsFragment
        // Looks each preference up by its string-resource key; !! fails at once if the key is
        // missing.
        fun <T : Preference> pref(key: Int) = fragment.findPreference<T>(activity.getString(key))!!

        // the city entry: the selected city with the date it was downloaded, read from the database after the screen opens
        val today = DateTimeFormatter.ofPattern("dd.MM.yyyy").format(LocalDate.now())
        // The summary ends with a space, and the date is today's because the city was written at
        // the test's start.
        waitUntil("the city's date") { pref<Preference>(R.string.settings_city).summary?.toString() == "Test City, downloaded $today " }

        // the auto-update choice is saved where the schedule check reads it
        val update = pref<ListPreference>(R.string.settings_update)
        // callChangeListener returns true only when the listener accepts the value.
        assertTrue(update.callChangeListener(AutoUpdatePreference.ALWAYS.value))
        val settings = App.get().component.preferenceStore
        // the view model saves it in its own coroutine
        for (i in 0..100) if (settings.getAutoUpdatePreference() != AutoUpdatePreference.ALWAYS) Thread.sleep(20)
        assertEquals(AutoUpdatePreference.ALWAYS, settings.getAutoUpdatePreference())

        // night mode and language apply
        assertTrue(pref<ListPreference>(R.string.settings_night).callChangeListener("on"))
        // The value "on" maps to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(pref<ListPreference>(R.string.settings_locale).callChangeListener("be"))
        assertEquals("be", AppCompatDelegate.getApplicationLocales().toLanguageTags())

        // report: an e-mail with the city and the versions
        pref<Preference>(R.string.settings_report).performClick()
        // nextStartedActivity takes the intent from the shadow's queue, so each check reads the
        // latest launch.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        val subject = mail.getStringExtra(Intent.EXTRA_SUBJECT)!!
        assertTrue(subject, subject.startsWith("WelnoTor problem: Test City (schedule 1), app 1.5.6"))
        // with no mail app installed the report says so, and the screen stays
        shadowOf(App.get()).checkActivities(true)
        pref<Preference>(R.string.settings_report).performClick()
        assertEquals(activity.getString(R.string.no_app_error), ShadowToast.getTextOfLatestToast())
        shadowOf(App.get()).checkActivities(false)

        // notifications: the system's settings of the app's notifications
        pref<Preference>(R.string.settings_notifications).performClick()
        val system = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.action)
        // The intent names the app's own package, so the system screen opens on this app's
        // notifications.
        assertEquals(activity.packageName, system.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        pref<Preference>(R.string.settings_city).performClick()
        // The city entry navigates; idling lets the navigation finish before the destination is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.citySelection, nav.currentDestination?.id)
    }
}
