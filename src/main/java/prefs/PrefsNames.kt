package prefs

import android.content.Context

/** Names of the app's preference files. */
object PrefsNames {
    /** The default preferences file (the one the settings screen writes). */
    fun defaultName(context: Context): String = context.packageName + "_preferences"
}
