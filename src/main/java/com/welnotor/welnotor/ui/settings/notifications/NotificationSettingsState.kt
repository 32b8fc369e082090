/*
 * Describes the notification settings screen as groups. Each group lists its channels with name
 * and description string resources, an enabled flag and whether the user may change the channel.
 */
package com.welnotor.welnotor.ui.settings.notifications

/** The notification groups with their channels, null until loaded. */
data class NotificationSettingsState(
    val groups: List<Group>?,
) {
    data class Group(
        val index: Int,
        val id: String,
        val nameResId: Int,
        val descriptionResId: Int,
        val channels: List<Channel>,
    )

    data class Channel(
        val group: String,
        val index: Int,
        val id: String,
        val nameResId: Int,
        val descriptionResId: Int,
        val isEnabled: Boolean,
        val canBeChanged: Boolean,
    )
}
