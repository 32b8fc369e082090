package com.welnotor.welnotor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import com.welnotor.welnotor.net.TransitStandIn
import com.welnotor.welnotor.ui.MainActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command, not one of the tests (surefire's default includes don't match it):
 * starts the transit stand-in, then App and MainActivity through the manifest, lets the start
 * settle and prints the screen it reached with its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val standIn = TransitStandIn()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            repeat(40) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(25)
            }
            val destination = activity.findNavController(R.id.container).currentDestination
            println("Screen: ${destination?.displayName} (${destination?.label ?: ""})")
            visibleTexts(activity.window.decorView).forEach { println("  $it") }
        } finally {
            standIn.stop()
        }
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
