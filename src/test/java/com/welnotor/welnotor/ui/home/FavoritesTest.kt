/*
 * Marks stops and a bus direction as favourites through the repository, opens the favourites tab,
 * and reads each list row as its visible texts joined by spaces. Rows open the stop details or the
 * direction's timetable, a long tap with a yes removes a direction and Undo brings it back, and
 * tapping a stop group that is not in the schedule offers to remove it. A final direct SQL change
 * to the directions table checks that the row's next-departure text follows the database.
 */
package com.welnotor.welnotor.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welnotor.welnotor.App
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.DirectionInfo
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    /**
     * resetClock comes from this package's test helpers and runs after every test.
     */
    @After
    fun tearDown() = resetClock()

    /**
     * Hidden TextViews and empty texts are dropped before joining, so a row reads like "1 Centre
     * Market 10:05 3 h 35 min".
     */
    private fun View.text(): String = when (this) {
        is TextView -> if (isShown) text.toString() else ""
        is ViewGroup -> (0 until childCount).map { getChildAt(it).text() }.filter { it.isNotEmpty() }.joinToString(" ")
        else -> ""
    }

    /**
     * Only the rows the RecyclerView currently has attached are listed, which is enough for this
     * short list.
     */
    private fun MainActivity.rows() = view<RecyclerView>(R.id.recycler).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /**
     * Only the row with a matching title view is taken. first throws if none matches.
     */
    private fun MainActivity.row(title: String) = rows().first { it.findViewById<TextView>(R.id.title)?.text == title }

    private fun MainActivity.openFavorites() {
        view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.home_favorites
        // Five rows means both section headers plus the three favourites are bound.
        waitUntil("the favourites") { rows().size >= 5 }
    }

    @Test
    fun favouritesListNextDepartureOpenTheirScreensRemoveAndUndo() {
        val (activity, nav) = startWithTestCity()
        runBlocking {
            App.get().component.favoritesRepository.markStop("g-market", false)
            // and a stop group that the schedule doesn't hold (a ghost)
            App.get().component.favoritesRepository.markStop("g-gone", false)
            App.get().component.favoritesRepository.markDirection(Transport.Bus, "1", "1-centre", "M", false)
        }
        activity.openFavorites()
        // 06:30 on the Sunday timetable: bus 1 towards Centre leaves Market at 10:05
        val centre = "1 Centre Market 10:05 3 h 35 min"
        // Bus 1's 1e direction reaches Market at minute 605, which is 10:05. From 06:30 that is 3
        // h 35 min away.
        assertEquals(listOf("Stops", "Market", "g-gone", "Bus", centre), activity.rows().map { it.text() })

        activity.row("Market").performClick()
        waitUntil("the stop's details") { nav.currentDestination?.id == R.id.stopDetails }
        // The stop row passes its stop group, not a single stop code, as the group argument.
        assertEquals("g-market", nav.currentBackStackEntry!!.arguments!!.getString("group"))
        nav.popBackStack()
        waitUntil("home") { nav.currentDestination?.id == R.id.main }
        activity.openFavorites()

        activity.row("Centre").performClick()
        // The direction's timetable is the destination R.id.activity_main.
        waitUntil("the direction's timetable") { nav.currentDestination?.id == R.id.activity_main }
        nav.currentBackStackEntry!!.arguments!!.let { args ->
            assertEquals("1", args.getParcelable<Route>("route")!!.code)
            assertEquals("1-centre", args.getParcelable<DirectionInfo>("direction")!!.group)
            assertEquals("M", args.getString("stop_code"))
        }
        nav.popBackStack()
        waitUntil("home") { nav.currentDestination?.id == R.id.main }
        activity.openFavorites()

        // a long tap asks, yes removes the direction and shows Undo, which brings it back
        activity.row("Centre").performLongClick()
        // The dialog's message must be this question before yes is pressed.
        answerYes(R.string.favorites_remove_question)
        // Both headers go once the direction is removed. The Snackbar's action view shows that
        // Undo is offered.
        waitUntil("the direction removed, with Undo") {
            activity.rows().map { it.text() } == listOf("Market", "g-gone") &&
                activity.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null
        }
        assertEquals("Direction removed from favourites", activity.view<TextView>(com.google.android.material.R.id.snackbar_text).text)
        activity.view<TextView>(com.google.android.material.R.id.snackbar_action).apply { assertEquals("Undo", text) }.performClick()
        // Undo brings back the direction and the headers, five rows in all.
        waitUntil("the direction back") { activity.rows().size == 5 }

        // a stop gone from the schedule asks to be cleaned up
        activity.row("g-gone").performClick()
        answerYes(R.string.favorites_remove_ghost_stop_question)
        // Only the stop group missing from the schedule goes; the direction and its headers stay.
        waitUntil("the ghost removed") { activity.rows().map { it.text() } == listOf("Stops", "Market", "Bus", centre) }

        // bus 1 towards Centre no longer runs on Sundays: the row tells the next day it runs
        runBlocking(Dispatchers.IO) {
            // The table is changed with raw SQL in a transaction on the IO dispatcher, bypassing
            // the repository, so the row can only change by following the database.
            App.get().component.database.runInTransaction {
                App.get().component.database.openHelper.writableDatabase.execSQL("UPDATE directions SET days = '6' WHERE code = '1e'")
            }
        }
        // The last row must switch from a departure time to the next day the direction runs.
        waitUntil("the next day") { activity.rows().last().text() == "1 Centre Market Runs on Mo" }
    }

    /**
     * This waits for a showing dialog, checks that its message is [question], and presses the
     * positive button.
     */
    private fun answerYes(question: Int) {
        waitUntil("the question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(dialog.context.getString(question), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }
}
