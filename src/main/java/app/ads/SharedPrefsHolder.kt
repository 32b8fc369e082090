/*
 * Wraps one SharedPreferences instance so it can be passed around as a single object.
 */
package app.ads

import android.content.SharedPreferences

class SharedPrefsHolder(val sharedPrefs: SharedPreferences)
