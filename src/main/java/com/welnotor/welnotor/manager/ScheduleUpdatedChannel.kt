/*
 * Posts the notice that a city's schedule finished updating. It uses an ":UPDATED" channel with no
 * extra channel settings, declared at IMPORTANCE_NONE, so the system does not display its posts
 * unless the user raises the channel's importance. show keys the notification by city.code, opens
 * MainActivity on tap and auto-cancels, then posts through the platform.
 */
package com.welnotor.welnotor.manager

import android.app.PendingIntent
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.ui.MainActivity

import app.util.pendingIntentFlags

class ScheduleUpdatedChannel(
    group: NotificationsManager.Group,
    private val platform: NotificationPlatform,
) : NotificationsManager.Channel(
    2,
    group.groupId + ":UPDATED",
    NotificationManagerCompat.IMPORTANCE_NONE,
    group,
    R.string.notification_channel_updated,
    R.string.notification_channel_updated_description,
    null,
) {

    fun show(city: City) {
        val notification = createNotification(city.code) { context ->
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setSmallIcon(R.drawable.ic_bus_android)
            setLargeIcon(
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_bus_android_notification_updated),
            )
            setContentTitle(context.getString(R.string.notification_update_finished))
            setContentText(platform.localize(city.name))
            // The tap intent uses request code notificationId(0), and setAutoCancel below clears
            // the notice once it is tapped.
            setContentIntent(
                PendingIntent.getActivity(
                    context,
                    notificationId(0),
                    MainActivity.MainActivityIntents.createIntent(context),
                    pendingIntentFlags(),
                ),
            )
            setAutoCancel(true)
        }

        platform.show(notification)
    }
}
