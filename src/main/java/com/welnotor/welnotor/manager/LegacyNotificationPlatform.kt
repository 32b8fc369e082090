/*
 * Serves notifications on systems without notification channels by keeping each channel's on/off
 * switch in SharedPreferences under the channel id. show posts only when that switch is on;
 * channel and group creation and stale-channel removal do nothing.
 */
package com.welnotor.welnotor.manager

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.welnotor.welnotor.R
import com.welnotor.welnotor.manager.NotificationsManager.Channel
import com.welnotor.welnotor.manager.NotificationsManager.Group
import com.welnotor.welnotor.manager.NotificationsManager.Notification
import java.util.ArrayList

/**
 * Platform without system notification channels; whether a channel is enabled
 * is kept in [SharedPreferences].
 */
class LegacyNotificationPlatform(
    private val context: Context,
    private val prefs: SharedPreferences
) : NotificationPlatform {
    private val compatManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    override fun localize(text: String): String {
        // Below API 24 the text is wrapped in the R.string.Android7_Format resource; from 24 on it
        // is returned as is.
        return if (Build.VERSION.SDK_INT >= 24) {
            text
        } else {
            context.getString(R.string.Android7_Format, text)
        }
    }

    override fun cancel(id: Int, tag: String?) {
        compatManager.cancel(tag, id)
    }

    override fun createChannel(channel: Channel) {
        // not supported
    }

    /**
     * apply writes to disk asynchronously, while the in-memory value read by isChannelEnabled
     * changes at once.
     */
    override fun setChannelEnabled(channel: Channel, enabled: Boolean) {
        prefs
            .edit()
            .putBoolean(channel.channelId, enabled)
            .apply()
    }

    override fun show(notification: Notification) {
        if (isChannelEnabled(notification.channel)) {
            compatManager.notify(
                notification.tag,
                notification.id,
                notification.build(context).build()
            )
        }
    }

    override fun removeStaleChannels(channels: ArrayList<Channel>) {
        // not supported
    }

    /**
     * With no stored value the default follows importance: a channel declared IMPORTANCE_NONE
     * starts off, any higher importance starts on.
     */
    override fun isChannelEnabled(channel: Channel): Boolean =
        prefs.getBoolean(channel.channelId, channel.importance > NotificationManagerCompat.IMPORTANCE_NONE)

    override fun createGroup(group: Group) {
        // not supported
    }
}
