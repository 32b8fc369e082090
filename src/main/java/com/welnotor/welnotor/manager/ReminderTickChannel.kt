/*
 * Builds the quiet reminder notification for a vehicle due at a stop. The constructor registers a
 * channel named by the group id plus ":TICK", at low importance, with badge, lights, vibration and
 * sound all off. create fills the builder at default priority and adds no sound or vibration of
 * its own. Ids come from this file's ChannelIdFactory, which yields the same strings as
 * ReminderRingChannel's for equal inputs.
 */
package com.welnotor.welnotor.manager

import android.app.PendingIntent
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.data.model.Time
import com.welnotor.welnotor.service.ReminderService

import app.util.pendingIntentFlags

class ReminderTickChannel(
    group: NotificationsManager.Group,
    val platform: NotificationPlatform,
) : NotificationsManager.Channel(
    1,
    group.groupId + ":TICK",
    NotificationManagerCompat.IMPORTANCE_LOW,
    group,
    R.string.notification_channel_reminder_tick,
    R.string.notification_channel_reminder_tick_description,
    {
        setShowBadge(false)
            .setLightsEnabled(false)
            .setVibrationEnabled(false)
            .setSound(null, null)
    },
) {

    // Returns the notification unposted. time.totalMinutes is the last id field, so one city,
    // route, stop group and minute map to one id.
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
                // time.diff above zero selects the approximate text with both the formatted
                // difference and the clock time. Zero or below uses the clock time alone.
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

            // Default priority ranks this below the ring notification's maximum priority on
            // platforms that order by priority. The block yields the builder returned by
            // setPriority.
            setPriority(NotificationCompat.PRIORITY_DEFAULT).also {
                it.setSmallIcon(R.drawable.ic_bus_android)
                it.setLargeIcon(
                    BitmapFactory.decodeResource(context.resources, R.drawable.ic_bus_android_notification_tick),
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
                // Dismissing sends ReminderService's cancel intent. FLAG_CANCEL_CURRENT replaces
                // any earlier PendingIntent held under request code notificationId(1).
                it.setDeleteIntent(
                    PendingIntent.getService(
                        /* context = */ context,
                        /* requestCode = */ notificationId(1),
                        /* intent = */ ReminderService.createCancelIntent(context),
                        /* flags = */ pendingIntentFlags() or PendingIntent.FLAG_CANCEL_CURRENT,
                    ),
                )
                // Request code notificationId(2) keeps the Cancel action's PendingIntent from
                // colliding with the delete intent's.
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
            }
        }
    }

    object ChannelIdFactory {
        // Id of the form city:transport:route:stop:minutes
        fun buildId(city: City, route: Route, stop: Stop, arrival: Int): String {
            // route.type is appended in its string form. For example, arrival 450 ends the id with
            // ":450".
            return buildString {
                append(city.code).append(':')
                append(route.type).append(':')
                append(route.name).append(':')
                append(stop.group).append(':')
                append(arrival)
            }
        }
    }
}
