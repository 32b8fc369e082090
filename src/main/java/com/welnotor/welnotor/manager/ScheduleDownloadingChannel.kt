/*
 * Builds the progress notice shown while a city's schedule downloads. It uses a ":DOWNLOAD"
 * channel at minimum importance with badge, vibration and lights off. create keys the notification
 * by city.code and returns it for the caller to post.
 */
package com.welnotor.welnotor.manager

import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City

class ScheduleDownloadingChannel(
    group: NotificationsManager.Group,
    private val platform: NotificationPlatform,
) : NotificationsManager.Channel(
    1,
    group.groupId + ":DOWNLOAD",
    NotificationManagerCompat.IMPORTANCE_MIN,
    group,
    R.string.notification_channel_downloading,
    R.string.notification_channel_downloading_description,
    {
        setShowBadge(false)
            .setVibrationEnabled(false)
            .setLightsEnabled(false)
    },
) {

    fun create(city: City): NotificationsManager.Notification {
        return createNotification(city.code) { context ->
            setPriority(NotificationCompat.PRIORITY_MIN)
            // An ongoing notice cannot be swiped away by the user, and setSilent keeps it from
            // making sound or vibration.
            setOngoing(true)
            setSilent(true)
            setSmallIcon(R.drawable.ic_bus_android)
            setLargeIcon(
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_bus_android_notification_downloading),
            )
            setContentTitle(context.getString(R.string.notification_downloading))
            setContentText(platform.localize(city.name))
        }
    }
}
