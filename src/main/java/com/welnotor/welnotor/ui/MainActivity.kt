/*
 * Hosts the app's navigation: on first creation it installs a NavHostFragment for the main graph
 * into the container. While the activity is resumed it keeps a BackStackListener registered on
 * that controller, adding it in onPostResume and removing it in onPause, so each resume cycle
 * registers it once.
 */
package com.welnotor.welnotor.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.commit
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.welnotor.welnotor.R
import listener.BackStackListener

class MainActivity : AppCompatActivity(R.layout.activity_main) {

    private val backStackListener = BackStackListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies when the layout given to the
        // constructor is inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // On recreation the fragment manager restores the existing host, so adding another here
        // would duplicate it.
        if (savedInstanceState == null) {
            val navGraphId = R.navigation.nav_main
            val navHostFragment = NavHostFragment().apply {
                // NavHostFragment reads its graph id from this argument key.
                arguments = Bundle().apply { putInt("android-support-nav:fragment:graphId", navGraphId) }
            }
            supportFragmentManager.commit {
                replace(R.id.container, navHostFragment)
                // Being the primary navigation fragment lets the host handle system back presses.
                setPrimaryNavigationFragment(navHostFragment)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        findNavController(R.id.container).removeOnDestinationChangedListener(backStackListener)
    }

    override fun onPostResume() {
        super.onPostResume()
        val navController = findNavController(R.id.container)
        // Also reports the current destination to the listener when the back stack is not empty
        navController.addOnDestinationChangedListener(backStackListener)
    }

    object MainActivityIntents {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, MainActivity::class.java).apply {
            // Clearing the task leaves this activity as the only one in the new task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
