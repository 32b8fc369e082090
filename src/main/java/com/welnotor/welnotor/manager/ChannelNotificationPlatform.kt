/*
 * Posts and cancels notifications through NotificationManagerCompat on systems with notification
 * channels, and keeps the system's channels and channel groups in line with the app's Channel and
 * Group definitions. createChannel and createGroup compare what the system already holds with the
 * resolved resource strings and importance, and rebuild only on a difference. removeStaleChannels
 * deletes every system channel outside the given list. Whether a channel may show is read back
 * from the system, where the user controls it, so setChannelEnabled does nothing and text is
 * passed through unchanged.
 */
package com.welnotor.welnotor.manager

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.welnotor.welnotor.manager.NotificationsManager.Channel
import com.welnotor.welnotor.manager.NotificationsManager.Group
import com.welnotor.welnotor.manager.NotificationsManager.Notification
import java.util.ArrayList
import logging.AppLogger

/**
 * Target API 26+ (Oreo).
 */
class ChannelNotificationPlatform(private val context: Context) : NotificationPlatform {

    private val manager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    override fun localize(text: String): String {
        return text
    }

    override fun cancel(id: Int, tag: String?) {
        manager.cancel(tag, id)
    }

    override fun createChannel(channel: Channel) {
        // Below API 26 there are no system channels, so null sends the code down the create path.
        val existsChannel: NotificationChannel? = if (Build.VERSION.SDK_INT >= 26) {
            manager.getNotificationChannel(channel.channelId)
        } else {
            null
        }
        // A rebuild is needed when the channel is missing or its name, description or importance
        // differ from the resolved resources; e.g. a changed translation of nameRes triggers an
        // update, while an equal channel is left untouched.
        val createChannel: Boolean =
            existsChannel == null ||
                    (existsChannel.name != context.getString(channel.nameRes)) ||
                    (existsChannel.description != context.getString(channel.descriptionRes)) ||
                    (existsChannel.importance != channel.importance)

        if (createChannel) {
            if (existsChannel == null) {
                AppLogger.logger.info("prepare %s", channel)
            } else {
                AppLogger.logger.info("updating %s", channel)
            }

            manager.createNotificationChannel(channel.buildChannel(context).build())
        }
    }

    override fun setChannelEnabled(channel: Channel, enabled: Boolean) {
        // system configures by self
    }

    override fun show(notification: Notification) {
        AppLogger.logger.info("show %s", notification)
        manager.notify(notification.tag, notification.id, notification.build(context).build())
    }

    override fun removeStaleChannels(channels: ArrayList<Channel>) {
        // Channels are matched by id only.
        val expected: List<String> = channels.map { it.channelId }

        if (Build.VERSION.SDK_INT >= 26) {
            for (stale: NotificationChannel in manager.notificationChannels) {
                // Kept: any system channel whose id is expected, and from API 30 any channel whose
                // parent is expected, e.g. a conversation channel under "g:REGULAR"; every other
                // channel is deleted.
                if (
                    expected.contains(stale.id) ||
                    (Build.VERSION.SDK_INT >= 30 && expected.contains(stale.parentChannelId))
                ) {
                    continue
                }
                manager.deleteNotificationChannel(stale.id)
            }
        }
    }

    /**
     * On when the app's notifications are on and the channel is not blocked.
     */
    override fun isChannelEnabled(channel: Channel): Boolean {
        // The system's importance wins, since the user can change it there; the declared
        // importance is the fallback when the system has no such channel yet.
        val importance = if (Build.VERSION.SDK_INT >= 26) {
            manager.getNotificationChannel(channel.channelId)?.importance ?: channel.importance
        } else {
            channel.importance
        }
        return manager.areNotificationsEnabled() && importance != NotificationManagerCompat.IMPORTANCE_NONE
    }

    override fun createGroup(group: Group) {
        val existsGroup: NotificationChannelGroup? =
            if (Build.VERSION.SDK_INT >= 28) {
                manager.getNotificationChannelGroup(group.groupId)
            } else if (Build.VERSION.SDK_INT >= 26) {
                manager.notificationChannelGroups.firstOrNull { it.id == group.groupId }
            } else {
                null
            }

        var updateGroup: Boolean =
            (existsGroup == null)
                    || (existsGroup.name != context.getString(group.nameRes))
        if (Build.VERSION.SDK_INT >= 28) {
            // The !! is reached only when existsGroup is non-null, because the || short-circuits
            // on a missing group.
            updateGroup =
                updateGroup || (existsGroup!!.description != context.getString(group.descriptionRes))
        } else {
            // group description can't be compared before API 28, so the group is always rebuilt
            updateGroup = true
        }

        if (updateGroup) {
            if (existsGroup == null) {
                AppLogger.logger.info("prepare %s", group)
            } else {
                AppLogger.logger.info("updating %s", group)
            }
            manager.createNotificationChannelGroup(group.buildGroup(context).build())
        }
    }
}
