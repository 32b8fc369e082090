/*
 * Groups the three messaging channels and routes each incoming developer message to the important
 * or the regular channel. The routing depends on the payload's important flag, and
 * ChannelCustomizer fills in the notification content before the platform shows it.
 */
package com.welnotor.welnotor.manager

import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.remote.messaging.DeveloperMessagePayload
import com.welnotor.welnotor.manager.NotificationsManager.Channel

class MessagingGroup(
    private val platform: NotificationPlatform,
) : NotificationsManager.Group(
    index = 3,
    groupId = "MESSAGING",
    nameRes = R.string.group_messaging_title,
    descriptionRes = R.string.group_messaging_text,
) {

    val errorChannel: MessagingErrorChannel by lazy { MessagingErrorChannel(this, platform) }
    val importantChannel by lazy { MessagingImportantChannel(this, platform) }
    private val regularChannel by lazy { RegularChannel(this, platform) }
    /**
     * The order here is the order NotificationsManager uses when it creates the channels: error,
     * then important, then regular.
     */
    private val all: List<Channel> by lazy { listOf(errorChannel, importantChannel, regularChannel) }

    override fun getChannels(): List<Channel> {
        return all
    }

    fun send(payload: DeveloperMessagePayload) {
        // Only true selects the important channel; null goes to the regular one.
        if (payload.importantInternal == true) {
            val notification = importantChannel.createNotification(
                payload.tagInternal ?: System.currentTimeMillis().toString(),
                ChannelCustomizer(payload, importantChannel),
            )
            platform.show(notification)
        } else {
            val notification = regularChannel.createNotification(
                payload.tagInternal ?: System.currentTimeMillis().toString(),
                ChannelCustomizer(payload, regularChannel),
            )
            platform.show(notification)
        }
    }
}
