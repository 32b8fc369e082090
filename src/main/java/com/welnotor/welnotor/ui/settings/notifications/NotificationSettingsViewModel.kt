/*
 * Holds notification settings as an Orbit container whose state starts with null groups. When the
 * container is created, it fills the groups once from the manager's group and channel specs, and
 * asks the manager whether each channel is enabled. A channel click flips that flag: it looks the
 * spec up again in the manager, sends the new value to the platform, and replaces only that
 * channel in state. Both paths run through runIntent.
 */
package com.welnotor.welnotor.ui.settings.notifications

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import com.welnotor.welnotor.manager.NotificationsManager
import kotlinx.coroutines.Job
import logging.Logger
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container

class NotificationSettingsViewModel(
    private val manager: NotificationsManager
) : ViewModel(), ContainerHost<NotificationSettingsState, Unit> {

    override val container: Container<NotificationSettingsState, Unit> =
        container(NotificationSettingsState(null)) {
            Logger.debug("onCreateContainer: $state")
            // Non-null groups mean the settings are already loaded, so loading is skipped.
            if (state.groups != null) return@container

            runIntent {
                Logger.info("loadSettings")
                reduce {
                    state.copy(groups = manager.groups.map { groupSpec ->
                        val groupId = groupSpec.groupId
                        NotificationSettingsState.Group(
                            index = groupSpec.index,
                            id = groupId,
                            nameResId = groupSpec.nameRes,
                            descriptionResId = groupSpec.descriptionRes,
                            channels = groupSpec.getChannels().map { channelSpec ->
                                NotificationSettingsState.Channel(
                                    group = groupId,
                                    index = channelSpec.index,
                                    id = channelSpec.channelId,
                                    nameResId = channelSpec.nameRes,
                                    descriptionResId = channelSpec.descriptionRes,
                                    isEnabled = manager.isEnabled(channelSpec),
                                    canBeChanged = channelSpec.importance < NotificationManagerCompat.IMPORTANCE_MAX
                                )
                            }
                        )
                    })
                }
            }
        }

    fun onChannelClick(channel: NotificationSettingsState.Channel) = runIntent {
        // The target value is the inverse of the clicked snapshot, so a channel with isEnabled
        // true becomes false.
        val isEnabled = !channel.isEnabled
        val channelId = channel.id

        Logger.verbose("onChannelClick: $channelId -> $isEnabled")

        val channelSpec = manager.groups.firstOrNull { it.groupId == channel.group }
            ?.getChannels()
            ?.firstOrNull { it.channelId == channelId }
        // Throws IllegalArgumentException when the manager has no such group or channel id, before
        // the platform or state is touched.
        requireNotNull(channelSpec) {
            "Can't find provided channel id $channelId in NotificationsManager"
        }
        manager.platform.setChannelEnabled(channelSpec, isEnabled)
        reduce {
            // If groups is still null it stays null; otherwise only the group and channel with
            // matching ids are copied, and the rest are kept as they are.
            state.copy(groups = state.groups?.map { group ->
                if (group.id == channel.group) {
                    group.copy(channels = group.channels.map {
                        if (it.id == channel.id) {
                            it.copy(isEnabled = !channel.isEnabled)
                        } else it
                    })
                } else {
                    group
                }
            })
        }
    }

    fun runIntent(block: suspend Syntax<NotificationSettingsState, Unit>.() -> Unit): Job =
        intent(true, block)

}
