package app.util

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Returns the given context (or the activity when it is null) if it is a [clazz],
 * otherwise the nearest parent fragment that is one, or null.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.findHost(context: Context?, clazz: Class<T>): T? {
    val host = context ?: activity
    if (clazz.isInstance(host)) {
        return host as T
    }

    var current: Fragment? = parentFragment

    // Stops at the first matching ancestor, so the nearest parent wins; returns null after the
    // top-level fragment.
    while (current != null) {
        if (clazz.isInstance(current)) {
            return current as T
        } else {
            current = current.parentFragment
        }
    }

    return null
}
