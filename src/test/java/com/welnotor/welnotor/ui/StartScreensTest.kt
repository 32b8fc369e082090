/*
 * Launches MainActivity through Robolectric against a TransitStandIn server and follows the start
 * flow by the navigation destination and the visible texts. It covers a first start, city
 * selection, download and delete, the schedule check with auto-update set to always or ask, the
 * forbidden screen, and the city choice carried to the next start. Helpers prepare state through
 * the app's component before start(): cities downloaded through the repository, preference flags
 * set, newer data published on the server. waitFor then runs the main looper until a condition
 * holds or 15 seconds pass. Each test gets its own server and temp data folder, and tearDown
 * removes both.
 */
package com.welnotor.welnotor.ui

import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import com.welnotor.welnotor.App
import com.welnotor.welnotor.R
import com.welnotor.welnotor.ui.home.find
import com.welnotor.welnotor.ui.home.nextSecond
import com.welnotor.welnotor.net.TransitStandIn
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app's start, the city selection, the schedule check and the unsupported-version screen,
 * from MainActivity (through the manifest) against the transit stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StartScreensTest {
    /**
     * The TransitStandIn constructor blocks until remote config points rest_url_api at this
     * server, so it must be built before any activity starts.
     */
    private val standIn = TransitStandIn()
    private val component get() = App.instance.component
    /**
     * This is only set by start(), so tearDown checks isInitialized for tests that fail before
     * launching.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @After
    fun tearDown() {
        // The activity is destroyed before the server stops, so no screen is left talking to a
        // closed server.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        standIn.stop()
    }

    @Test
    fun firstStartChoosesADownloadedCityAndReachesHome() {
        start()
        // Both city names must be visible, not only the destination, because the list arrives from
        // the server after the screen opens.
        waitFor { destination() == R.id.citySelection && shown("Ostbrook") && shown("Lindenfeld") }
        // Reaching the city selection has already cleared the first-run flag.
        assertFalse(component.preferenceStore.isFirstRun)
        row("Ostbrook").performClick()
        waitFor { shown("Download") }
        button(R.id.download).performClick()
        waitFor { shown("Open") }
        button(R.id.open).performClick()
        // Download and then Open must take a city from the list all the way to the main
        // destination, with that city saved as selected.
        waitFor { destination() == R.id.main }
        assertEquals("ostbrook", component.preferenceStore.selectedCityId())
    }

    @Test
    fun aFirstStartIsRoutedToTheCitySelection() {
        start()
        waitFor { destination() == R.id.citySelection && shown("Ostbrook") && shown("Lindenfeld") }
        assertFalse(component.preferenceStore.isFirstRun)
    }

    @Test
    fun aFailedListShowsTheErrorAndRetryBringsTheList() {
        // With fail set to "500", the test expects the city list to fail and the retry button to
        // show. Clearing fail before the click lets the retry succeed.
        standIn.server.fail = "500"
        start()
        waitFor { shown(R.id.retry) }
        standIn.server.fail = null
        button(R.id.retry).performClick()
        waitFor { shown("Ostbrook") && shown("Lindenfeld") }
    }

    @Test
    fun deleteRemovesADownloadedCity() {
        downloaded("ostbrook", "lindenfeld")
        // The first-run flag is cleared, but savePermissionsShown is not called, so the start
        // still goes to the city selection, unlike the setup done by chosen().
        component.preferenceStore.isFirstRun = false
        start() // the first step (permissions) isn't done: the city selection
        waitFor { destination() == R.id.citySelection && shown("Lindenfeld") }
        row("Lindenfeld").performClick()
        waitFor { shown(R.id.delete) }
        button(R.id.delete).performClick()
        // This also passes when the repository no longer finds the city at all, because a null
        // city is not equal to true.
        waitFor { runBlocking { component.cityRepository.findCityById("lindenfeld") }?.isDownloaded != true }
    }

    @Test
    fun aLaterStartWithACurrentCityPassesTheCheckToHome() {
        // A downloaded, selected city with every start step done, and no newer version on the
        // server, lets the check go straight to main.
        chosen("ostbrook")
        start()
        waitFor { destination() == R.id.main }
    }

    @Test
    fun aNewerScheduleIsDownloadedWhenAutoUpdateAllowsIt() {
        chosen("ostbrook")
        // commit writes the preference synchronously, so the setting is stored before the activity
        // reads it.
        component.preferenceStore.preferences.edit().putString("settingsAutoUpdate2", "always").commit()
        newerOnServer("ostbrook")
        start()
        waitFor { destination() == R.id.main }
        // After the automatic download, the stored city no longer reports an update.
        assertFalse(runBlocking { component.cityRepository.findCityById("ostbrook") }!!.isUpdateAvailable)
    }

    @Test
    fun aNewerScheduleIsOfferedWhenAutoUpdateAsks() {
        chosen("ostbrook")
        component.preferenceStore.preferences.edit().putString("settingsAutoUpdate2", "ask").commit()
        newerOnServer("ostbrook")
        start()
        // With "ask", the check stops on the update screen and offers Download on the fab instead
        // of downloading.
        waitFor { destination() == R.id.actualizeSchedule && shown(R.id.fab) && shown("Download") }
        button(R.id.fab).performClick()
        waitFor { destination() == R.id.main }
    }

    @Test
    fun anUnsupportedVersionLeadsToTheForbiddenScreen() {
        // With fail set to "403", the test expects the start to land on the forbidden screen.
        standIn.server.fail = "403"
        start()
        waitFor { destination() == R.id.forbidden }
        button(R.id.positive_button).performClick()
        // nextStartedActivity removes the intent that the positive button started from the queue
        // and returns it.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("market://details?id=com.welnotor.welnotor", store.dataString)
        button(R.id.negative_button).performClick()
        // The negative button finishes the activity.
        assertTrue(activity.isFinishing)
        // the stored requirement keeps this version off the server: the next start goes there again
        standIn.server.fail = null
        // The server no longer fails, yet the new start still reaches the forbidden screen, so the
        // result must come from state stored on the first start.
        restart()
        waitFor { destination() == R.id.forbidden }
    }

    @Test
    fun theCityPickedInHomesPopupIsTheOneTheNextStartOpens() {
        chosen("lindenfeld")
        nextSecond()
        chosen("ostbrook")
        start()
        waitFor { destination() == R.id.main && toolbar().navigationIcon != null }
        (0 until toolbar().childCount).map(toolbar()::getChildAt).first { it is ImageButton }.performClick()
        waitFor { shadowOf(App.get()).latestPopupWindow != null }
        val list = shadowOf(App.get()).latestPopupWindow.contentView.find { it is ListView } as ListView
        // The popup's adapter holds MenuItems, and Lindenfeld's position is found by its title.
        val lindenfeld = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == "Lindenfeld" }
        nextSecond()
        list.performItemClick(null, lindenfeld, list.adapter.getItemId(lindenfeld))
        waitFor { toolbar().title == "Lindenfeld" }
        // Ostbrook is removed before the restart, and the restarted screen must still show
        // Lindenfeld.
        runBlocking { component.cityRepository.deleteCity("ostbrook") }
        restart()
        waitFor { destination() == R.id.main && toolbar().title == "Lindenfeld" }
    }

    private fun start() {
        // setup() runs the activity through create, start, resume and becoming visible.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun restart() {
        // The old activity is destroyed before a new one replaces it in controller, so tearDown
        // only ever has the latest one to close.
        controller.pause().stop().destroy()
        start()
    }

    private fun toolbar() = activity.findViewById<Toolbar>(R.id.toolbar)!!

    /** Both cities' schedules downloaded, through the app's repository. */
    private fun downloaded(vararg codes: String) = runBlocking {
        // The list is fetched first because downloadCity takes a city object. first throws if a
        // code is missing from the list.
        val cities = component.cityRepository.getAllCities()
        codes.forEach { code -> component.cityRepository.downloadCity(cities.first { it.code == code }) }
    }

    /** A city downloaded and chosen on an earlier start. */
    private fun chosen(code: String) {
        // This downloads and selects the city and sets the preference store's flags, so the next
        // start skips first-run, the permissions step and the city selection.
        downloaded(code)
        runBlocking { component.cityRepository.selectCity(code) }
        component.preferenceStore.run {
            isFirstRun = false
            savePermissionsShown()
            saveSelectedCityId(code)
        }
    }

    /** The server publishes a newer version, and the app's city list learns of it. */
    private fun newerOnServer(code: String) {
        // Version 4 with its first minute moved to 300 is a different version from the one the app
        // downloaded.
        standIn.publish(code, 4, 300)
        // Fetching the list again lets the repository record that an update is available before
        // the activity starts.
        runBlocking { component.cityRepository.getAllCities() }
    }

    private fun waitFor(condition: () -> Boolean) {
        // On timeout, check throws with the navigation back stack and every visible text, to show
        // where the flow stopped.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out at ${activity.findNavController(R.id.container).currentBackStack.value.map { it.destination.displayName }}: ${texts(activity.window.decorView)}" }
            // idleFor moves the main looper's clock 100 ms ahead and runs due tasks. The sleep
            // gives background threads, such as network and database work, real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /**
     * This is null while no destination has been set.
     */
    private fun destination() = activity.findNavController(R.id.container).currentDestination?.id

    private fun destinationName() = activity.findNavController(R.id.container).currentDestination?.displayName

    /**
     * !! throws when the view is not in the activity's current hierarchy.
     */
    private fun button(id: Int): View = activity.findViewById<View>(id)!!

    /**
     * This is false both when the view is missing and when it or a parent is hidden.
     */
    private fun shown(id: Int) = activity.findViewById<View>(id)?.isShown == true

    /**
     * The text must match a visible TextView exactly, not as a substring.
     */
    private fun shown(text: String) = texts(activity.window.decorView).contains(text)

    /**
     * The row is the parent of the first visible TextView whose text matches exactly, so the click
     * goes to the whole list item.
     */
    private fun row(text: String): View =
        activity.window.decorView.find { it is TextView && it.isShown && it.text.toString() == text }!!.parent as View

    /**
     * Texts are collected depth-first in child order. A hidden view hides its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

}
