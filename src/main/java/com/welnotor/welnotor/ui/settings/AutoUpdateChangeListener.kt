/*
 * Turns a preference change into an AutoUpdatePreference and saves it through the fragment's view
 * model.
 */
package com.welnotor.welnotor.ui.settings

import androidx.preference.Preference
import com.welnotor.welnotor.data.model.AutoUpdatePreference

class AutoUpdateChangeListener(
    private val fragment: SettingsFragment,
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(
        preference: Preference,
        newValue: Any?,
    ): Boolean {
        val value = AutoUpdatePreference.fromKey(newValue?.toString())
        // A null or unrecognised key returns false, which makes the preference reject the change.
        value ?: return false

        val viewModel = fragment.viewModel
        viewModel.saveAutoUpdate(value)
        return true
    }
}
