/*
 * Declares the reminder notification group with index 2 and id "REMINDER". It exposes its tick and
 * ring channels, in that order, which is the order used when they are created.
 */
package com.welnotor.welnotor.manager

import com.welnotor.welnotor.R
import com.welnotor.welnotor.manager.NotificationsManager.Channel

class ReminderGroup(
    private val platform: NotificationPlatform,
) : NotificationsManager.Group(
    index = 2,
    groupId = "REMINDER",
    nameRes = R.string.group_reminder_title,
    descriptionRes = R.string.group_reminder_text,
) {
    val tickChannel: ReminderTickChannel by lazy { ReminderTickChannel(this, platform) }
    val ringChannel: ReminderRingChannel by lazy { ReminderRingChannel(this, platform) }
    /**
     * The channels are built lazily, on first access or on the first getChannels call.
     */
    private val all: List<Channel> by lazy { listOf(tickChannel, ringChannel) }

    override fun getChannels(): List<Channel> {
        return all
    }
}
