package com.welnotor.welnotor.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.welnotor.welnotor.App
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.DateTimeRepositoryImpl
import com.welnotor.welnotor.testing.TestCity
import com.welnotor.welnotor.ui.MainActivity
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app from MainActivity with the made-up city downloaded and selected and the app's
 * clock at 06:30 today (a day that runs on the Sunday timetable); the splash goes on to home.
 */
internal fun startWithTestCity(): Pair<MainActivity, NavController> {
    DateTimeRepositoryImpl.clock = Clock.fixed(LocalDate.now().atTime(6, 30).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault())
    runBlocking { TestCity.write() }
    App.get().component.preferenceStore.apply {
        isFirstRun = false
        savePermissionsShown()
    }
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val nav = Navigation.findNavController(activity, R.id.container)
    waitUntil("home") { nav.currentDestination?.id == R.id.main }
    return activity to nav
}

internal fun resetClock() {
    DateTimeRepositoryImpl.clock = Clock.systemDefaultZone()
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))

/** Runs the main looper (and lets the database's threads work) until [check] holds. */
internal fun waitUntil(what: String = "a condition", check: () -> Boolean) {
    repeat(200) {
        idle()
        if (runCatching(check).getOrDefault(false)) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

/** The database stamps a city's selection to the second: a later selection counts as the latest only a second on. */
internal fun nextSecond() {
    val second = System.currentTimeMillis() / 1000
    while (System.currentTimeMillis() / 1000 == second) Thread.sleep(10)
}

internal fun <T : View> MainActivity.view(id: Int): T = findViewById<T>(id)!!

internal fun <T : View> View.child(id: Int): T = findViewById<T>(id)!!

/** The text of view [id] in each row of the list. */
internal fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

/** The first view of this tree that [match]es. */
internal fun View.find(match: (View) -> Boolean): View? =
    if (match(this)) this else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(match) }
