/*
 * Exercises the all-stops tab, a stop's details screen with its board and routes pages, and a
 * BoardViewModel built by hand. Before each test the clock is fixed at 10:10, the made-up city is
 * written, and the first-run and permission screens are marked done, so the splash goes straight
 * to home. After each test the clock is put back and the FirebaseApp instances are deleted. The
 * helpers work by polling. current and childOf walk the nested fragment managers to find the
 * screen or page on show. waitFor keeps polling until a lookup is non-null. rows reads the
 * adapter's list rather than its laid-out views.
 */
package com.welnotor.welnotor.ui.home.stop

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import app.data.entity.Direction2StopJunction
import app.data.entity.DirectionEntity
import app.data.entity.RouteEntity
import com.welnotor.welnotor.App
import com.welnotor.welnotor.R
import com.welnotor.welnotor.ui.home.waitUntil
import com.welnotor.welnotor.data.DateTimeRepositoryImpl
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.Group
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.testing.TestCity
import com.welnotor.welnotor.ui.MainActivity
import com.welnotor.welnotor.ui.home.stop.all.StopsAllAdapter
import com.welnotor.welnotor.ui.home.stop.all.StopsAllFragment
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsFragment
import com.welnotor.welnotor.ui.home.stop.details.board.BoardFragment
import com.welnotor.welnotor.ui.home.stop.details.board.BoardViewModel
import com.welnotor.welnotor.ui.home.stop.details.directions.SelectRouteDirectionFragment
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId
import by.shostko.statushandler.Status
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import repository.CityRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The all-stops tab and a stop's details, from MainActivity with the made-up city at 10:10 (minute 610). */
@RunWith(RobolectricTestRunner::class)
class StopsTest {

    /**
     * Assigned in setUp before every test; each test gets a fresh activity.
     */
    private lateinit var activity: MainActivity
    /**
     * Resolved from the activity on each access, so it always follows the current activity's
     * NavHostFragment.
     */
    private val nav: NavController get() = activity.findNavController(R.id.container)

    @Before
    fun setUp() {
        val zone = ZoneId.systemDefault()
        // 10:10 is minute 610, the centre of the board's window in the tests below.
        DateTimeRepositoryImpl.clock = Clock.fixed(LocalDate.now().atTime(10, 10).atZone(zone).toInstant(), zone)
        runBlocking { TestCity.write() }
        // Without these two flags, the start would stop at the first-run or permission screens
        // instead of home.
        App.get().component.preferenceStore.apply { isFirstRun = false; savePermissionsShown() }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Every test begins only once home is shown.
        waitUntil { nav.currentDestination?.id == R.id.main }
    }

    @After
    fun tearDown() {
        DateTimeRepositoryImpl.clock = Clock.systemDefaultZone()
        // FirebaseApp keeps its instances in a static registry that outlives each test's
        // Application; deleting them lets the next test's app start register again.
        FirebaseApp.getApps(App.get()).forEach { it.delete() }
    }

    @Test
    fun allStopsTabSearchesStarsAndOpensAStop() {
        // Switching tabs is done through the bottom navigation's selected item, as a tap on the
        // tab would.
        activity.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.home_stops
        // its settings item opens settings
        waitFor { current<StopsAllFragment>() }.requireView().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_settings, 0)
        // The settings item leaves the tab, so popBackStack comes back to home before the tab is
        // chosen again.
        waitUntil { nav.currentDestination?.id == R.id.settings }
        nav.popBackStack()
        waitFor { activity.findViewById<BottomNavigationView>(R.id.navigation) }.selectedItemId = R.id.home_stops
        // takeIf waits until the tab has its view, because requireView throws before then.
        val tab = waitFor { current<StopsAllFragment>()?.takeIf { it.view != null } }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler)!!
        waitUntil { rows(list).size == 4 }
        // The stops are listed in alphabetical order.
        assertEquals(listOf("Centre", "Market", "Park", "Station"), rows(list))

        // setQuery with submit false filters as typed; "mar" matching "Market" shows the match
        // ignores case.
        tab.requireView().findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.action_search)
            .let { (it.actionView as SearchView).setQuery("mar", false) }
        // Clearing the query afterwards brings all four stops back.
        waitUntil { rows(list) == listOf("Market") }
        (tab.requireView().findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.action_search).actionView as SearchView)
            .setQuery("", false)

        // starring Park puts it first, under the favourites title; unstarring takes it out, Undo brings it back
        waitUntil { rows(list).size == 4 }
        // row finds the first laid-out row with that name. With nothing starred there is only one
        // Park row.
        row(list, "Park").findViewById<View>(R.id.star)!!.performClick()
        // Park appears twice, once in favourites and once in all stops; the section titles come
        // from MessageItem entries.
        val starred = listOf("Favourites", "Park", "All stops", "Centre", "Market", "Park", "Station")
        waitUntil { rows(list) == starred }
        // The first Park row is now the favourites copy, so this click unstars it.
        row(list, "Park").findViewById<View>(R.id.star)!!.performClick()
        waitUntil { rows(list).size == 4 }
        // Polls for the snackbar's Undo action until it is shown.
        waitFor { activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.takeIf { it.isShown } }.performClick()
        waitUntil { rows(list) == starred }

        row(list, "Market").performClick()
        // The details title is awaited along with the destination, since the name loads after
        // navigation.
        waitUntil { nav.currentDestination?.id == R.id.stopDetails && detailsView().findViewById<TextView>(R.id.title)!!.text == "Market" }
    }

    @Test
    fun detailsBoardRoutesAndStar() {
        // two more buses from Market to Centre, every day: 10 at 10:20 and 2 at 11:50, so neither the names' text
        // order nor their numbers give the time order
        runBlocking {
            // Writes straight through the download DAO before the details screen opens, so the
            // board reads the extra routes from the start.
            App.get().component.database.getDownloadDao().apply {
                saveRoutes(listOf("2", "10").map { RouteEntity(Transport.Bus, TestCity.CODE, it, it) })
                saveDirections(listOf("2", "10").map { DirectionEntity(TestCity.CODE, it, Transport.Bus, it + "d", it + "-depot", "Depot", TestCity.ALL_DAYS, listOf(Group(1, "via depot"))) })
                // Each route stops at M at its minute and at C five minutes later (i = 0 and 1).
                // Bus 10 is at M at 620 (10:20) and bus 2 at 710 (11:50).
                saveJunctions(listOf("2" to 710, "10" to 620).flatMap { (route, minute) ->
                    listOf("M", "C").mapIndexed { i, stop -> Direction2StopJunction(TestCity.CODE, Transport.Bus, route, route + "d", stop, i + 1, listOf(minute + 5 * i), listOf(0)) }
                })
            }
        }
        // Opens the details directly by destination with the group argument, skipping the stops
        // tab.
        nav.navigate(R.id.toStopDetails, android.os.Bundle().apply { putString("group", "g-market") })
        waitUntil { nav.currentDestination?.id == R.id.stopDetails && detailsView().findViewById<TextView>(R.id.title)!!.text == "Market" }

        // today runs on Sunday's timetable: bus 1 (1e) at M 10:05, tram 5 at M2 11:40 and 12:40, buses 10 and 2;
        // the window is 10 minutes back to 120 ahead of 10:10, in time order, the nearest coming one in bold
        val board = waitFor { childOf<BoardFragment>() }.requireView().findViewById<RecyclerView>(R.id.recycler)!!
        // The window runs from 610 - 10 = 600 to 610 + 120 = 730. It takes in 605, 620, 700 and
        // 710. Tram 5's 12:40 (minute 760) falls outside.
        waitUntil { board.childCount == 4 }
        assertEquals(listOf("1 Centre 10:05", "10 Depot 10:20", "5 Station 11:40", "2 Depot 11:50"), (0 until 4).map { i ->
            board.getChildAt(i).let { "${it.text(R.id.route_text)} ${it.text(R.id.direction_text)} ${it.text(R.id.time_text)}" }
        })
        // Tapping a board row opens that route's timetable, with the stop code and direction group
        // taken from the row.
        board.getChildAt(0).performClick()
        waitUntil { nav.currentDestination?.id == R.id.activity_main }
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("M" to "1-centre", args.getString("stop_code") to args.getString("direction_group"))
        nav.popBackStack()
        // Back from the timetable, the test waits for the details title again before using
        // detailsView.
        waitUntil { nav.currentDestination?.id == R.id.stopDetails && detailsView().findViewById<TextView>(R.id.title)!!.text == "Market" }

        // the star toggles the stop's favourite
        detailsView().findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.star, 0)
        // Polls the stored stop until it reads as a favourite, since the toggle is saved
        // asynchronously.
        waitUntil { runBlocking { App.get().scheduleRepository.observeStop("g-market").first()?.isFavorite == true } }

        // the routes tab: buses 1, 2, 10 in number order, then tram 5, each under its transport; a tap opens that timetable
        detailsView().findViewById<ViewPager2>(R.id.view_pager)!!.currentItem = 1
        val routes = waitFor { childOf<SelectRouteDirectionFragment>() }.requireView().findViewById<RecyclerView>(R.id.recycler)!!
        // Six rows: two transport headers and four routes.
        waitUntil { routes.childCount == 6 }
        // Header rows are plain TextViews; route rows keep their number in R.id.text1. The order
        // 1, 2, 10 is numeric, not text order.
        assertEquals(listOf("Bus", "1", "2", "10", "Tram", "5"), (0 until 6).map { routes.getChildAt(it).let { v -> (v as? TextView)?.text ?: v.text(R.id.text1) }.toString() })
        // Row 5 is tram 5, whose stop at this group is M2.
        routes.getChildAt(5).performClick()
        waitUntil { nav.currentDestination?.id == R.id.activity_main }
        assertEquals("M2", nav.currentBackStackEntry!!.arguments!!.getString("stop_code"))
    }

    @Test
    fun boardShowsItsWindowOnceTheCityArrivesAfterTheSchedules() {
        // The view model is built here outside any screen, so the order in which its inputs arrive
        // can be controlled.
        val component = App.get().component
        val city = MutableStateFlow<City?>(null)
        // Every CityRepository call goes to the real repository except observeSelectedCity, which
        // emits nothing until the test sets a city.
        val cities = object : CityRepository by component.cityRepository {
            override fun observeSelectedCity() = city.filterNotNull()
        }
        // The board is built for the "g-market" group with the app's own repositories and time
        // source.
        val board = BoardViewModel("g-market", cities, component.routesRepository, component.dateTimeProvider)
        // Collects the state on the main scope for the whole test; it is cancelled at the end, so
        // it does not outlive the test.
        val states = MainScope().launch { board.container.stateFlow.collect {} }

        // the city is held back, so the schedules come first: with no window yet the board is empty
        waitUntil { board.container.stateFlow.value.status == Status.Success }
        // its window, 10 minutes back to 120 ahead of 10:10, takes in bus 1 at 10:05 and tram 5 at 11:40
        city.value = runBlocking { component.cityRepository.getSelectedCity() }
        // With only the test city's routes, the window 600 to 730 holds bus 1 at 605 and tram 5 at
        // 700, hence two rows.
        waitUntil { board.container.stateFlow.value.list.size == 2 }
        states.cancel()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Throws unless StopDetailsFragment is the current destination, so it is called only after a
     * wait has confirmed it.
     */
    private fun detailsView() = current<StopDetailsFragment>()!!.requireView()

    /**
     * Walks from the activity's NavHostFragment to the fragment on show, then searches it and its
     * own child fragments. This lets a tab nested inside home be found as well.
     */
    private inline fun <reified T : Fragment> current(): T? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
            ?.let { host -> (listOf(host) + host.childFragmentManager.fragments).filterIsInstance<T>().firstOrNull() }

    /**
     * The details' pages are children of StopDetailsFragment; only a page with a view is returned,
     * so requireView on the result does not throw.
     */
    private inline fun <reified T : Fragment> childOf(): T? =
        current<StopDetailsFragment>()?.childFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull { it.view != null }

    /**
     * Reads the adapter's current list, so it counts rows that are not laid out, including the
     * section titles.
     */
    private fun rows(list: RecyclerView) = (list.adapter as StopsAllAdapter).currentList.map {
        when (it) {
            is StopsAllAdapter.ListItem.StopItem -> it.stop.name
            is StopsAllAdapter.ListItem.MessageItem -> activity.getString(it.textRes)
        }
    }

    /**
     * Looks only at laid-out children and takes the first match, so a name listed twice resolves
     * to its upper row.
     */
    private fun row(list: RecyclerView, name: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.name)?.text == name }

    /**
     * Keeps the last non-null result of get, so the caller gets the value seen when the wait
     * ended.
     */
    private fun <T> waitFor(get: () -> T?): T {
        var value: T? = null
        waitUntil { get().also { value = it } != null }
        return value!!
    }
}
