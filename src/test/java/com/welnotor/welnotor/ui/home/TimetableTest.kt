/*
 * Drives the stop-selection, timetable and trip-timeline screens through Robolectric, with the
 * made-up city's schedule and the app's clock fixed at 06:30. Each test starts MainActivity
 * through startWithTestCity, taps a row, then polls with waitUntil until the next destination or
 * its rows appear, because the screens load from the database off the main thread. The private
 * helpers read the current screen's rows as plain strings for the assertions. tearDown puts back
 * the system clock, since DateTimeRepositoryImpl.clock is static and would otherwise stay fixed
 * for every later test in the same process.
 */
package com.welnotor.welnotor.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import com.welnotor.welnotor.App
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.ui.MainActivity
import com.welnotor.welnotor.ui.home.routes.RouteAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Stop selection, a stop's timetable and a trip's timeline, from MainActivity with the made-up city at 06:30. */
@RunWith(RobolectricTestRunner::class)
class TimetableTest {

    /**
     * Must run after every test: the fixed 06:30 clock is a static field, and leaving it set would
     * shift the times that later tests compute.
     */
    @After
    fun tearDown() = resetClock()

    /**
     * Looked up again on each call rather than kept, because every destination builds its own list
     * under R.id.recycler and the one from an earlier screen goes away on navigation.
     */
    private fun MainActivity.list() = view<RecyclerView>(R.id.recycler)

    /**
     * Converted to String so assertEquals against a literal still holds when the view holds a
     * styled CharSequence rather than a String.
     */
    private fun MainActivity.text(id: Int) = view<TextView>(id).text.toString()

    /** Taps bus 1 on the routes page: its stop selection. */
    private fun MainActivity.openRoute(nav: NavController) {
        // Waiting for exactly one route named "1" makes row 0 bus 1 when it is tapped.
        waitUntil("the bus routes") { list().texts(R.id.name) == listOf("1") }
        list().getChildAt(0).performClick()
        waitUntil("stop selection") { nav.currentDestination?.id == R.id.stopSelect }
    }

    /** Bus 1's timetable at Market, through its stop selection. */
    private fun start(): Pair<MainActivity, NavController> = startWithTestCity().also { (activity, nav) ->
        activity.openRoute(nav)
        // The three stops are Park, Market and Centre in that order, so index 1 is Market.
        waitUntil("the stops") { activity.list().texts(R.id.name).size == 3 }
        activity.list().getChildAt(1).performClick()
        // R.id.activity_main is the destination of a stop's timetable.
        waitUntil("the timetable") { nav.currentDestination?.id == R.id.activity_main }
    }

    /**
     * Each row wraps its time cells in R.id.container; the subtitles of all rows are flattened
     * into one list in display order.
     */
    private fun MainActivity.times() = list().children.flatMap { row ->
        row.child<ViewGroup>(R.id.container).children.map { it.child<TextView>(R.id.subtitle).text.toString() }
    }.toList()

    @Test
    fun stopSelectionListsNextArrivalsChangesDirectionAndShowsNextDay() {
        // The clock is at 06:30, which is minute 390 of the day.
        val (activity, nav) = startWithTestCity()
        activity.openRoute(nav)
        // today (Sunday's timetable) "1e" runs P 600, M 605, C 610: 3 h 30 min and on from 06:30
        waitUntil("the stops") { activity.list().texts(R.id.name) == listOf("Park", "Market", "Centre") }
        // Minute 600 shows as 10:00 (600 / 60 = 10, remainder 0), and 605 and 610 show as 10:05
        // and 10:10.
        assertEquals(listOf("10:00", "10:05", "10:10"), activity.list().texts(R.id.time))
        // Each gap is counted from minute 390. Park: 600 - 390 = 210 min = 3 h 30 min. Centre: 610
        // - 390 = 220 = 3 h 40 min.
        assertEquals(listOf("3 h 30 min", "3 h 35 min", "3 h 40 min"), activity.list().texts(R.id.time_diff))
        // The title shows the direction's last stop.
        assertEquals("Centre", activity.text(R.id.title))
        assertEquals(activity.getString(R.string.stop_shift_weekends), activity.text(R.id.warning))
        // The day chips run from Monday at index 0 to Sunday at index 6.
        waitUntil("today's chip, Sunday's") { activity.view<RecyclerView>(R.id.days).getChildAt(6).isSelected }

        // Toggling the direction swaps the list to the return trip, which has only two stops.
        activity.view<View>(R.id.direction_wrapper).performClick()
        waitUntil("the way back") { activity.list().texts(R.id.name) == listOf("Centre", "Park") }
        assertEquals(listOf("08:20", "08:30"), activity.list().texts(R.id.time))
        assertEquals("Park", activity.text(R.id.title))

        // route 1 no longer runs on Sundays: the empty day, then Monday
        nav.popBackStack()
        // The rows are changed with raw SQL on Dispatchers.IO, off the main looper. Both updates
        // sit in one transaction, so they commit together. The screens pick up the change only
        // through their own database observation, which is why the next step waits rather than
        // asserts.
        runBlocking(Dispatchers.IO) {
            App.get().component.database.runInTransaction {
                App.get().component.database.openHelper.writableDatabase.run {
                    execSQL("UPDATE directions SET days = '6' WHERE code = '1e'")
                    execSQL("UPDATE directions SET days = '1|2|3|4|5|6' WHERE code = '1b'")
                }
            }
        }
        // the routes page takes the change in first: route 1 no longer runs today
        waitUntil("route 1 off today") { !(activity.list().adapter as RouteAdapter).currentList.single().isActive }
        activity.openRoute(nav)
        // The empty-day button appears only when the selected day has no trips for the route.
        waitUntil("the empty day") { activity.view<View>(R.id.empty_button).visibility == View.VISIBLE }
        activity.view<View>(R.id.empty_button).performClick()
        // Monday's times: 420, 425 and 430 minutes, that is 07:00, 07:05 and 07:10.
        waitUntil("Monday's stops") { activity.list().texts(R.id.time) == listOf("07:00", "07:05", "07:10") }
        assertEquals(listOf("Park", "Market", "Centre"), activity.list().texts(R.id.name))
        // Once Monday's trips are listed, the empty-day button is hidden again.
        assertEquals(View.GONE, activity.view<View>(R.id.empty_button).visibility)
    }

    @Test
    fun timetableShowsTodaysTimesAnotherDayNearestFavouriteStopAndDirection() {
        val (activity, nav) = start()
        // At Market only minute 605 (10:05) is listed for today.
        waitUntil("today's times") { activity.times() == listOf("10:05") }
        // The title, subtitle and divider hold the route number, the direction's end stop and the
        // chosen stop.
        assertEquals(listOf("1", "Centre", "Market"), listOf(R.id.title, R.id.subtitle, R.id.divider).map { activity.text(it) })
        // The gap is 605 - 390 = 215 min, shown as 3 h 35 min.
        assertEquals("Next in 3 h 35 min, at 10:05", activity.text(R.id.nearest))
        assertEquals("Today runs on the weekend schedule", activity.text(R.id.warning))

        // Monday's chip: "1w" at M 425 and 485, the second with note 1
        val days = activity.view<RecyclerView>(R.id.days)
        // The chip is awaited before Monday is tapped, so the later check that chip 0 is selected
        // reflects the tap.
        waitUntil("today's chip, Sunday's") { days.getChildAt(6).isSelected }
        days.getChildAt(0).performClick()
        // 425 = 7 × 60 + 5 gives 07:05, and 485 gives 08:05.
        waitUntil("Monday's times") { activity.times() == listOf("07:05", "08:05") && days.getChildAt(0).isSelected }
        // A time with no note shows an empty string.
        assertEquals(listOf("", "via depot | not on holidays"), activity.list().texts(R.id.note))

        val toolbar = activity.view<Toolbar>(R.id.toolbar)
        // performIdentifierAction fires the toolbar item as a tap would.
        toolbar.menu.performIdentifierAction(R.id.action_favorite, 0)
        waitUntil("the favourite") { toolbar.menu.findItem(R.id.action_favorite).title == "Remove from favourites" }
        // Reads the stored favourite back through the repository, so the test checks what was
        // saved, not only the menu title.
        assertEquals(true, runBlocking { App.get().component.favoritesRepository.observeDirection(Transport.Bus, "1", "1-centre", "M").first() })

        // the stop opens its details; the direction, its stop selection
        activity.view<View>(R.id.stop).performClick()
        // The stop opens its details with the stop's group passed as the "group" argument.
        waitUntil("Market's details") { nav.currentDestination?.id == R.id.stopDetails }
        assertEquals("g-market", nav.currentBackStackEntry!!.arguments!!.getString("group"))
        nav.popBackStack()
        // After going back, the timetable still shows Monday's times, so the chosen day survives
        // the trip to the details screen.
        waitUntil("the timetable again") { activity.times() == listOf("07:05", "08:05") }
        activity.view<View>(R.id.direction).performClick()
        waitUntil("stop selection") { nav.currentDestination?.id == R.id.stopSelect }
    }

    @Test
    fun aTimeOpensTheTripTimelineAndAStopThereItsDetails() {
        // start() lands on bus 1's timetable at Market.
        val (activity, nav) = start()
        waitUntil("today's times") { activity.times() == listOf("10:05") }
        // Tapping a single time cell opens a dialog rather than navigating straight away.
        activity.list().getChildAt(0).child<ViewGroup>(R.id.container).getChildAt(0).child<View>(R.id.subtitle).performClick()
        waitUntil("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Within the dialog, R.id.set_type is the action that leads to the trip's timeline.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.set_type)!!.performClick()
        waitUntil("the timeline") { nav.currentDestination?.id == R.id.timeline }
        // The timeline lists every stop of the trip, with its time, not only the stop it was
        // opened from.
        waitUntil("the trip's stops") { activity.list().texts(R.id.title) == listOf("Park", "Market", "Centre") }
        assertEquals(listOf("10:00", "10:05", "10:10"), activity.list().texts(R.id.subtitle))
        // the chosen stop's row is in bold
        assertEquals(listOf(false, true, false), activity.list().children.map { it.child<TextView>(R.id.title).typeface?.style == android.graphics.Typeface.BOLD }.toList())

        // The row at index 2 is Centre, whose details get the group "g-centre".
        activity.list().getChildAt(2).performClick()
        waitUntil("Centre's details") { nav.currentDestination?.id == R.id.stopDetails }
        assertEquals("g-centre", nav.currentBackStackEntry!!.arguments!!.getString("group"))
    }
}
