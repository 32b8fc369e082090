/*
 * Shows an error notification on the messaging group's error channel for a given error tag. The
 * tag is the notification tag, is localized by the platform into the body text, and goes into the
 * subject of a "send report" email action. The subject also carries the app version, device model
 * and OS release.
 */
package com.welnotor.welnotor.manager

import android.app.PendingIntent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.welnotor.welnotor.BuildConfig
import com.welnotor.welnotor.R
import com.welnotor.welnotor.ui.MainActivity
import app.util.emailIntent
import app.util.pendingIntentFlags

/**
 * The channel id is derived from the group id, so it reads "MESSAGING:ERROR" under MessagingGroup.
 */
class MessagingErrorChannel(
    group: NotificationsManager.Group,
    private val platform: NotificationPlatform,
) : NotificationsManager.Channel(
    index = 1,
    channelId = "${group.groupId}:ERROR",
    importance = NotificationManagerCompat.IMPORTANCE_DEFAULT,
    group = group,
    nameRes = R.string.group_messaging_channel_error_title,
    descriptionRes = R.string.group_messaging_channel_error_text,
) {

    /**
     * Repeated calls with the same tag reuse the same id and tag, because the channel's id is
     * fixed.
     */
    fun showError(tag: String) {
        val notification = createNotification(tag) { context ->
            apply {
                priority = NotificationCompat.PRIORITY_DEFAULT

                setSmallIcon(R.drawable.ic_smile)
                setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_error))
                setContentTitle(context.getString(R.string.notification_messaging_error_title))
                setContentText(platform.localize(tag))

                // The content intent and the report action use request codes 0 and 1 from
                // NotificationIds, so each gets its own code.
                setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        NotificationIds.notificationId(this@MessagingErrorChannel, 0),
                        MainActivity.MainActivityIntents.createIntent(context),
                        pendingIntentFlags(),
                    ),
                )
                setAutoCancel(true)

                addAction(
                    R.drawable.ic_dev,
                    context.getString(R.string.notification_messaging_error_action_send_report),
                    PendingIntent.getActivity(
                        context,
                        NotificationIds.notificationId(this@MessagingErrorChannel, 1),
                        emailIntent(
                            subject = context.getString(
                                R.string.notification_messaging_error_action_send_report_title,
                                tag,
                                BuildConfig.VERSION_NAME,
                                Build.MODEL,
                                Build.VERSION.RELEASE,
                            ),
                            context.getString(R.string.secrets_developer_email),
                        ),
                        pendingIntentFlags(),
                    ),
                )
            }
        }

        platform.show(notification)
    }
}
