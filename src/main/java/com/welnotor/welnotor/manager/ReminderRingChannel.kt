/*
 * Builds the high-alert reminder notification for a vehicle due at a stop. The constructor
 * registers a channel named by the group id plus ":RING", at maximum importance, with badge,
 * lights, the shared vibration pattern and the raw ring sound. create keys each notification by
 * ChannelIdFactory's id and fills the builder passed into createNotification's block. Both the
 * delete intent and the Cancel action send ReminderService's cancel intent.
 */
package com.welnotor.welnotor.manager

import android.app.PendingIntent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.data.model.Time
import com.welnotor.welnotor.service.ReminderService

import app.util.pendingIntentFlags

class ReminderRingChannel(
    group: NotificationsManager.Group,
    val platform: NotificationPlatform,
) : NotificationsManager.Channel(
    2,
    group.groupId + ":RING",
    NotificationManagerCompat.IMPORTANCE_MAX,
    group,
    R.string.notification_channel_reminder_ring,
    R.string.notification_channel_reminder_ring_description,
    {
        setShowBadge(true)
            .setLightsEnabled(true)
            .setVibrationEnabled(true)
            .setVibrationPattern(vibratePattern)
            .setSound(soundUri, null)
    },
) {

    // Returns the notification without posting it. Equal city, route, stop group and
    // time.totalMinutes give equal ids.
    fun create(
        city: City,
        route: Route,
        stop: Stop,
        time: Time,
        openIntent: PendingIntent?,
    ): NotificationsManager.Notification {
        val id = ChannelIdFactory.buildId(city, route, stop, time.totalMinutes)

        return createNotification(id) { context ->
            val text = if (time.diff > 0) {
                // A time.diff above zero picks the approximate text, which carries both the
                // formatted difference and the clock time. A diff of zero or below shows only the
                // clock time.
                context.getString(
                    R.string.notification_arrive_approx_text,
                    stop.name,
                    time.formatDiff(context),
                    time.formatTime(context),
                )
            } else {
                context.getString(
                    R.string.notification_arrive_text,
                    stop.name,
                    time.formatTime(context),
                )
            }

            // setPriority returns the builder, and also hands that same builder back as the
            // block's result once the settings below are applied.
            setPriority(NotificationCompat.PRIORITY_MAX).also {
                it.setSmallIcon(R.drawable.ic_bus_android)
                it.setLargeIcon(
                    BitmapFactory.decodeResource(context.resources, R.drawable.ic_bus_android_notification_ring),
                )
                // Transport types without a name resource fall back to their own name
                val type = route.type
                val typeName = if (type.nameRes == 0) {
                    type.defaultName()
                } else {
                    context.getString(type.nameRes)
                }
                it.setContentTitle("$typeName ${route.name}")
                it.setContentText(text)
                it.setContentIntent(openIntent)
                // Swiping the notice away fires ReminderService's cancel intent.
                // FLAG_CANCEL_CURRENT drops any earlier PendingIntent held under request code
                // notificationId(1), so a fresh one is registered.
                it.setDeleteIntent(
                    PendingIntent.getService(
                        /* context = */ context,
                        /* requestCode = */ notificationId(1),
                        /* intent = */ ReminderService.createCancelIntent(context),
                        /* flags = */ pendingIntentFlags() or PendingIntent.FLAG_CANCEL_CURRENT,
                    ),
                )
                // The Cancel button sends the same cancel intent under request code
                // notificationId(2), which keeps its PendingIntent apart from the delete intent's.
                it.addAction(
                    R.drawable.ic_times,
                    context.getString(android.R.string.cancel),
                    PendingIntent.getService(
                        /* context = */ context,
                        /* requestCode = */ notificationId(2),
                        /* intent = */ ReminderService.createCancelIntent(context),
                        /* flags = */ pendingIntentFlags() or PendingIntent.FLAG_CANCEL_CURRENT,
                    ),
                )
                // Builder-level vibration and sound repeat the channel settings for platforms that
                // read them from the notification rather than from a channel. STREAM_ALARM plays
                // the ring on the alarm stream.
                it.setVibrate(vibratePattern)
                it.setSound(soundUri, AudioManager.STREAM_ALARM)
            }
        }
    }

    object ChannelIdFactory {
        // Id of the form city:transport:route:stop:minutes
        fun buildId(city: City, route: Route, stop: Stop, arrival: Int): String {
            // Fields are joined in order with ':', and route.type is written in its string form.
            // For example, arrival 450 ends the id with ":450".
            return buildString {
                append(city.code).append(':')
                append(route.type).append(':')
                append(route.name).append(':')
                append(stop.group).append(':')
                append(arrival)
            }
        }
    }

    companion object {
        /**
         * Starts at once, then gives three 500 ms pulses separated by 400 ms pauses, 2300 ms in
         * all.
         */
        private val vibratePattern = longArrayOf(0, 500, 400, 500, 400, 500)
        /**
         * An android.resource URI for the raw ring sound in the app's own package, used by both
         * the channel settings and each notification.
         */
        private val soundUri = Uri.parse("android.resource://com.welnotor.welnotor/${R.raw.reminder_ring}")
    }
}
