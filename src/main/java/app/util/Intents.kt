/*
 * Builds intents for composing an email and for viewing a URL. It also starts activities from a
 * fragment so that a missing handler is logged and shown as a toast instead of crashing.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.welnotor.welnotor.R
import logging.AppLogger

/**
 * The addresses go into EXTRA_EMAIL as a String array, and the subject extra is added only when it
 * is non-null.
 */
fun emailIntent(
    subject: String? = null,
    vararg emails: String
) = Intent(Intent.ACTION_SENDTO).apply {
    flags =
        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
    type = "plain/text"
    data = "mailto:".toUri()
    putExtra(Intent.EXTRA_EMAIL, emails)
    subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
}

fun viewUrlIntent(url: String) = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
    flags =
        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
}

/**
 * Only ActivityNotFoundException is caught, and requireContext throws if the fragment is detached.
 */
fun Fragment.startActivitySafely(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        AppLogger.log(
            e,
            "Can't app for such intent: ${intent.action}; ${intent.extras}"
        )
        Toast.makeText(requireContext(), R.string.no_app_error, Toast.LENGTH_LONG)
            .show()
    }
}
