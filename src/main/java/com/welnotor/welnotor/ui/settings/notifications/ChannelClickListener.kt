package com.welnotor.welnotor.ui.settings.notifications

import androidx.preference.Preference

class ChannelClickListener(
    private val fragment: NotificationSettingsFragment,
    private val channel: NotificationSettingsState.Channel
) : Preference.c_2 {

    /**
     * Looks up the view model on each call, then toggles this listener's channel.
     */
    override fun a(preference: Preference) {
        val viewModel = fragment.viewModel
        viewModel.onChannelClick(channel)
    }

}
