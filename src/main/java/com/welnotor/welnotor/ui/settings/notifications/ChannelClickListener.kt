/*
 * Passes a click on one channel preference to the fragment's view model and reports the click as
 * handled.
 */
package com.welnotor.welnotor.ui.settings.notifications

import androidx.preference.Preference

class ChannelClickListener(
    private val fragment: NotificationSettingsFragment,
    private val channel: NotificationSettingsState.Channel
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        val viewModel = fragment.viewModel
        viewModel.onChannelClick(channel)
        // Returning true marks the click as consumed.
        return true
    }

}
