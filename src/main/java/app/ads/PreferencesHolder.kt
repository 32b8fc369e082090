/*
 * Wraps the given SharedPreferences, exposed unchanged as preferences.
 */
package app.ads

import android.content.SharedPreferences

class PreferencesHolder(defaultSharedPreferences: SharedPreferences) {
    val preferences : SharedPreferences = defaultSharedPreferences
}
