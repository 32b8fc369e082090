/*
 * Declares the operations for posting and cancelling notifications and for managing channels and
 * groups, implemented once with system channels and once with stored preferences.
 */
package com.welnotor.welnotor.manager

import com.welnotor.welnotor.manager.NotificationsManager.Channel
import com.welnotor.welnotor.manager.NotificationsManager.Group
import com.welnotor.welnotor.manager.NotificationsManager.Notification
import java.util.ArrayList

/**
 * Generic interface over all supported platforms we issue notifications to.
 */
interface NotificationPlatform {

    fun localize(text: String): String

    fun setChannelEnabled(channel: Channel, enabled: Boolean)

    fun show(notification: Notification)

    /**
     * tag may be null; id and tag together identify the notification.
     */
    fun cancel(id: Int, tag: String?)

    fun removeStaleChannels(channels: ArrayList<Channel>)

    fun isChannelEnabled(channel: Channel): Boolean

    fun createGroup(group: Group)

    fun createChannel(channel: Channel)
}
