/*
 * Launches MainActivity under Robolectric and opens three screens that each carry an ad banner:
 * the timetable, the route direction timeline and a stop's details. For every screen it checks,
 * from the "Ads" log tag and the recorded analytics events, that exactly one ad is requested and
 * that the banner container is GONE when no ad fills. It also expects one ERROR_AD_BANNER_LOAD
 * event and that pause, resume and destroy reach the ad as the activity pauses and the screen is
 * popped. Before launch, the test city is written and the first run and permission screens are
 * marked done, so navigation settles on R.id.main.
 */
package com.welnotor.welnotor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.nav.TimetableDestination
import com.google.firebase.FirebaseApp
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.testing.TestCity
import com.welnotor.welnotor.ui.MainActivity
import com.welnotor.welnotor.ui.home.HomeFragmentDirections
import com.welnotor.welnotor.ui.home.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The ad banner of the timetable, the timeline and a stop's details, against the ad service stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnalyticsTest.ShadowFirebaseAnalytics::class])
class AdBannerTest {

    /**
     * The recorded events live in a companion list that outlives the test, and every FirebaseApp
     * registered under the application is deleted, so neither leaks into the next test.
     */
    @After
    fun tearDown() {
        AnalyticsTest.ShadowFirebaseAnalytics.events.clear()
        FirebaseApp.getApps(App.get()).forEach { it.delete() }
    }

    @Test
    fun eachScreenLoadsOneBannerThatFollowsItAndStaysHiddenWithoutFill() {
        runBlocking { TestCity.write() }
        // These two settings are set before the activity is built, so its start reads them; the
        // wait below depends on navigation reaching R.id.main.
        App.get().component.preferenceStore.apply { isFirstRun = false; savePermissionsShown() }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val nav = controller.get().findNavController(R.id.container)
        waitUntil { nav.currentDestination?.id == R.id.main }
        // Bus route "1" of the test city; the screens below use its group "1-centre", stop "M",
        // direction "1w", minute 425 and stop group "g-market".
        val route = Route(Transport.Bus, TestCity.CODE, "1", "1")
        val screens = listOf(
            { nav.navigate(TimetableDestination(route, null, "1-centre", "M")) },
            { nav.navigate(HomeFragmentDirections.globalActionRouteDirectionTimeline(route, "1w", "M", 425)) },
            { nav.navigate(R.id.toStopDetails, Bundle().apply { putString("group", "g-market") }) },
        )
        // Each screen is opened from the main screen, because the back-stack pop at the end of the
        // loop returns there before the next one.
        for (open in screens) {
            // ShadowLog and the event list both accumulate, so they are cleared per screen to make
            // the counts below refer to this screen alone.
            ShadowLog.clear()
            AnalyticsTest.ShadowFirebaseAnalytics.events.clear()
            open()
            // The test waits for the failure log first, so the load attempt has finished before
            // the single request is counted.
            waitUntil { ads("Ad failed to load").size == 1 }
            assertEquals(1, ads("Loading ad unit ca-app-pub-0000000000000000/0000000000").size)
            // The activity's primary navigation fragment is the host of R.id.container, and its
            // child manager's primary navigation fragment is the screen just navigated to.
            val screen = controller.get().supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
            assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.ad)!!.findViewById<View>(R.id.container)!!.visibility)
            // single() fails if the failed load logged no event or more than one.
            val (event, params) = AnalyticsTest.ShadowFirebaseAnalytics.events.single()
            assertEquals("ERROR_AD_BANNER_LOAD" to 3L, event to params!!.getLong("code"))
            // This check runs only on screens that have a list with id R.id.recycler: with the
            // banner hidden, the list keeps a zero bottom margin.
            screen.requireView().findViewById<RecyclerView>(R.id.recycler)?.let { list ->
                assertEquals(0, (list.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
            }

            // Since the log was cleared before opening, one pause and two resumes are expected:
            // the first resume comes from the screen's start, the second from this resume.
            controller.pause().resume()
            waitUntil { ads("Ad paused").size == 1 && ads("Ad resumed").size == 2 }
            nav.popBackStack()
            waitUntil { ads("Ad destroyed").size == 1 }
        }
    }

    /**
     * Returns the messages of the "Ads" log tag that start with prefix.
     */
    private fun ads(prefix: String) = ShadowLog.getLogsForTag("Ads").map { it.msg }.filter { it.startsWith(prefix) }
}
