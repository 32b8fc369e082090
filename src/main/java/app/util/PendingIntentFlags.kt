/*
 * Returns FLAG_IMMUTABLE on API 23 and above, and no flags below that.
 */
package app.util

import android.app.PendingIntent
import android.os.Build

fun pendingIntentFlags(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.FLAG_IMMUTABLE
    } else {
        0
    }
}
