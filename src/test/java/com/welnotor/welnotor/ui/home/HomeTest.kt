/*
 * Starts MainActivity on TestCity and checks the home screen: a tab for each transport type, the
 * route list, its direction switch, the list/grid toggle saved to preferences, and a tap on a
 * route opening stop selection. A second test writes another city through DownloadDao.update
 * before start and switches to it from the toolbar's city popup. After the switch there is a
 * single transport page, with the tabs hidden.
 */
package com.welnotor.welnotor.ui.home

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.data.entity.RouteEntity
import com.google.android.material.tabs.TabLayout
import com.welnotor.welnotor.App
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.Transport
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.view.MenuItem
import android.widget.ListView
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Each test is followed by resetClock.
     */
    @After
    fun tearDown() = resetClock()

    @Test
    fun routesPagesListRoutesSwitchListAndGridChangeDirectionAndOpenStopSelection() {
        val (activity, nav) = startWithTestCity()
        val tabs = activity.view<TabLayout>(R.id.tabs)
        // The tabs follow the transport types of the city's routes: bus 1 and tram 5.
        waitUntil("a tab a transport type") { (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text } == listOf("Bus", "Tram") }
        assertEquals("Test City", activity.view<Toolbar>(R.id.toolbar).title)
        val routes = activity.view<RecyclerView>(R.id.recycler)
        // Bus 1 shows one direction from its group 1-centre, named Centre, even though that group
        // has both a weekday and a weekend direction.
        waitUntil("the bus routes") { routes.texts(R.id.name) == listOf("1") }
        assertEquals(listOf("Centre"), routes.texts(R.id.direction))

        // The change-direction button switches to the other group, 1-park, named Park.
        routes.getChildAt(0).child<View>(R.id.change_direction).performClick()
        waitUntil("the other direction") { routes.texts(R.id.direction) == listOf("Park") }

        activity.view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.viewType, 0)
        // In the grid a row has no direction view, which tells it apart from the list row.
        waitUntil("grid rows") { routes.childCount == 1 && routes.getChildAt(0).findViewById<View>(R.id.direction) == null }
        // The view type is saved in the preference typeViewRoutes.
        assertEquals(true, App.get().component.preferenceStore.preferences.getBoolean("typeViewRoutes", false))

        routes.getChildAt(0).performClick()
        waitUntil("stop selection") { nav.currentDestination?.id == R.id.stopSelect }
        // The tap passes the direction that is currently shown, so the switch to 1-park made above
        // is carried along.
        assertEquals("1-park", nav.currentBackStackEntry!!.arguments!!.getParcelable<com.welnotor.welnotor.data.model.DirectionInfo>("direction")!!.group)
    }

    @Test
    fun cityPopupListsTheDownloadedCitiesAndSwitchesTheCity() {
        // The second city is written before the activity starts, so the popup already lists it.
        // Its only route is a trolleybus.
        runBlocking {
            // a second downloaded city with trolleybuses only
            App.get().component.database.getDownloadDao().update("other", emptyList(), listOf(RouteEntity(Transport.Trolleybus, "other", "7", "7")), emptyList(), emptyList(), emptyList()) {
                val now = LocalDateTime.now().withNano(0)
                app.data.entity.CityEntity("other", "Other Town", now, now, now, 1L, 1L, null, 0.0, 0.0, listOf("t"), listOf("t"), null)
            }
        }
        val (activity, _) = startWithTestCity()
        val toolbar = activity.view<Toolbar>(R.id.toolbar)
        waitUntil("the city menu") { toolbar.navigationIcon != null }
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is android.widget.ImageButton }.performClick()
        idle()
        val list = org.robolectric.Shadows.shadowOf(App.get()).latestPopupWindow.contentView.find { it is ListView } as ListView
        val titles = (0 until list.adapter.count).map { (list.adapter.getItem(it) as MenuItem).title.toString() }
        // Only the set of titles is checked, not their order.
        assertEquals(setOf("Test City", "Other Town"), titles.toSet())
        val other = titles.indexOf("Other Town")
        nextSecond()
        // The click goes through the list with the item's adapter id, as a user's tap would.
        list.performItemClick(null, other, list.adapter.getItemId(other))
        waitUntil("the other city's title") { toolbar.title == "Other Town" }
        // Other Town has one transport type, so the pager has one page.
        waitUntil("its one transport page") { activity.view<ViewPager2>(R.id.view_pager).adapter!!.itemCount == 1 }
        // With a single page the tabs are hidden.
        assertEquals(View.GONE, activity.view<TabLayout>(R.id.tabs).visibility)
    }
}
