/*
 * Provides the high-importance messaging channel and its app-update notification. The notification
 * opens the store details page for this app's package and has maximum priority.
 */
package com.welnotor.welnotor.manager

import android.app.PendingIntent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.welnotor.welnotor.R
import app.util.pendingIntentFlags
import app.util.viewUrlIntent

/**
 * The channel id becomes "MESSAGING:IMPORTANT" under MessagingGroup. MessagingGroup also sends
 * important developer messages through this channel.
 */
class MessagingImportantChannel(
    group: NotificationsManager.Group,
    private val platform: NotificationPlatform,
) : NotificationsManager.Channel(
    index = 2,
    channelId = "${group.groupId}:IMPORTANT",
    importance = NotificationManagerCompat.IMPORTANCE_HIGH,
    group = group,
    nameRes = R.string.group_messaging_channel_important_title,
    descriptionRes = R.string.group_messaging_channel_important_text,
) {

    fun showAppUpdate() {
        // The fixed tag "app_update" and the channel's fixed id mean that each call reuses the
        // same notification identity instead of adding a new one.
        val notification = createNotification(tag = "app_update") { context ->
            apply {
                priority = NotificationCompat.PRIORITY_MAX

                setSmallIcon(R.drawable.ic_smile)
                setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_update))
                setContentTitle(context.getString(R.string.notification_messaging_app_update_title))
                setContentText(context.getString(R.string.notification_messaging_app_update_text))
                setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        NotificationIds.notificationId(this@MessagingImportantChannel, 1),
                        viewUrlIntent("market://details?id=com.welnotor.welnotor"),
                        pendingIntentFlags(),
                    ),
                )
                setAutoCancel(true)
            }
        }

        platform.show(notification)
    }
}
