/*
 * Builds the notification settings screen from view-model state. An empty preference screen is
 * created first. Each emitted list of groups then becomes one category per group, holding a
 * description row and one switch per channel. Rows are looked up by key before being created, so
 * repeated emissions update the same preferences instead of adding copies. Collection runs in the
 * view lifecycle scope, and an upstream error is logged, after which the flow completes.
 */
package com.welnotor.welnotor.ui.settings.notifications

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import com.welnotor.welnotor.ui.settings.BaseSettingsFragment
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import logging.AppLogger
import viewmodel.ViewModelFactory

class NotificationSettingsFragment : BaseSettingsFragment() {

    /**
     * Scoped to this fragment and built through ViewModelFactory on first access.
     */
    internal val viewModel by viewModels<NotificationSettingsViewModel> { ViewModelFactory() }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = requireContext()
        // The screen starts with no preferences and is filled later in onViewCreated, once state
        // arrives.
        val screen: PreferenceScreen = preferenceManager.createPreferenceScreen(context)
        preferenceScreen = screen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mapNotNull drops states whose groups are null, so nothing is drawn until groups are
        // present.
        viewModel.container.stateFlow
            .mapNotNull { state -> state.groups }
            .onEach { items ->
                AppLogger.instance.debug("items: ${items.size} groups")
                // Existing preferences are looked up by key so repeated emissions update them in place.
                items.forEach { group ->
                    val categoryKey = "category_${group.id}"
                    // Keys come from group ids, so group id 3 gives "category_3" and always finds
                    // the same category on later emissions.
                    var preferenceCategory =
                        preferenceScreen?.findPreference<PreferenceCategory>(categoryKey)
                    if (preferenceCategory == null) {
                        preferenceCategory = PreferenceCategory(requireContext())
                        preferenceCategory.key = categoryKey
                        preferenceScreen?.addPreference(preferenceCategory)
                    }
                    // Setting order sorts categories by group.index rather than by the order they
                    // were added.
                    preferenceCategory.order = group.index
                    preferenceCategory.title = getString(group.nameResId)

                    val categoryDescriptionKey = "category_description_${group.id}"
                    var preferenceDescription =
                        preferenceCategory.findPreference<Preference>(categoryDescriptionKey)
                    if (preferenceDescription == null) {
                        preferenceDescription = Preference(requireContext())
                        preferenceDescription.key = categoryDescriptionKey
                        preferenceCategory.addPreference(preferenceDescription)
                    }
                    preferenceDescription.title = getString(group.descriptionResId)

                    group.channels.forEach { channel ->
                        val channelKey = "preference_${channel.id}"
                        var preference =
                            preferenceCategory.findPreference<SwitchPreferenceCompat>(channelKey)
                        if (preference == null) {
                            preference = SwitchPreferenceCompat(requireContext())
                            preference.key = channelKey
                            preferenceCategory.addPreference(preference)
                        }
                        preference.title = getString(channel.nameResId)
                        preference.summary = getString(channel.descriptionResId)
                        // Both flags are rewritten on every emission, and a channel with
                        // canBeChanged false shows a greyed-out switch.
                        preference.isChecked = channel.isEnabled
                        preference.isEnabled = channel.canBeChanged
                        // The listener is replaced each time, so a tap acts on the channel from
                        // the latest state.
                        preference.onPreferenceClickListener =
                            ChannelClickListener(this@NotificationSettingsFragment, channel)
                    }
                }
            }
            .catch { e ->
                AppLogger.instance.error(e, "catch items error")
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
