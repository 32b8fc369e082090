/*
 * Posts the notice that a city's schedule update failed. It uses a ":FAILED" channel at default
 * importance with no extra channel settings. show keys the notification by city.code and opens
 * MainActivity on tap. Only when showRetry is true does it add a Retry button that broadcasts to
 * RetryDownloadReceiver, and it then posts through the platform.
 */
package com.welnotor.welnotor.manager

import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import codec.CityCodec

import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.worker.RetryDownloadReceiver
import com.welnotor.welnotor.ui.MainActivity

import app.util.pendingIntentFlags

class ScheduleFailedChannel(
    group: NotificationsManager.Group,
    private val platform: NotificationPlatform,
) : NotificationsManager.Channel(
    3,
    group.groupId + ":FAILED",
    NotificationManagerCompat.IMPORTANCE_DEFAULT,
    group,
    R.string.notification_channel_failed,
    R.string.notification_channel_failed_description,
    null,
) {

    fun show(city: City, showRetry: Boolean) {
        val notification = createNotification(city.code) { context ->
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setSmallIcon(R.drawable.ic_bus_android)
            setLargeIcon(
                BitmapFactory.decodeResource(context.resources, R.drawable.ic_bus_android_notification_failed),
            )
            setContentTitle(context.getString(R.string.notification_update_failed))
            setContentText(platform.localize(city.name))
            // Request code notificationId(1) keeps the tap intent apart from the retry broadcast's
            // notificationId(2).
            setContentIntent(
                PendingIntent.getActivity(
                    context,
                    notificationId(1),
                    MainActivity.MainActivityIntents.createIntent(context),
                    pendingIntentFlags(),
                ),
            )
            // Auto-cancel removes the notice once the user taps it.
            setAutoCancel(true)
            if (showRetry) addAction(
                0,
                context.getString(R.string.notification_retry),
                PendingIntent.getBroadcast(
                    context,
                    notificationId(2),
                    Intent(
                        context,
                        RetryDownloadReceiver::class.java,
                    ).apply {
                        // The city travels CityCodec-encoded under the extra key "CITY", and the
                        // broadcast carries a fixed action string.
                        putExtra("CITY", CityCodec.encode(city))
                        action = "com.welnotor.welnotor.RetryDownload"
                    },
                    pendingIntentFlags(),
                ),
            )
            // An if without else does not yield the builder, so the block returns this explicitly.
            this
        }
        platform.show(notification)
    }
}
