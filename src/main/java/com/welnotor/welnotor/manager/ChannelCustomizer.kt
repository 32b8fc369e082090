/*
 * Fills a notification builder for a developer message: priority from the payload's important
 * flag, a large icon downloaded from the payload URL or taken from a bundled drawable, title and
 * text, and a tap action that opens the payload link or the main activity. An instance is handed
 * to a channel's createNotification and runs later against a fresh builder.
 */
package com.welnotor.welnotor.manager

import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.remote.messaging.DeveloperMessagePayload
import com.welnotor.welnotor.ui.MainActivity
import java.net.URL
import kotlin.math.max
import logging.AppLogger
import app.util.pendingIntentFlags
import app.util.viewUrlIntent

class ChannelCustomizer(
    private val payload: DeveloperMessagePayload,
    private val channel: NotificationsManager.Channel,
) : (NotificationCompat.Builder, Context) -> NotificationCompat.Builder {

    override fun invoke(builder: NotificationCompat.Builder, context: Context): NotificationCompat.Builder {
        builder.apply {
            // Only an explicit true raises the priority; false and null both give the default.
            priority = if (payload.importantInternal == true) {
                NotificationCompat.PRIORITY_MAX
            } else {
                NotificationCompat.PRIORITY_DEFAULT
            }

            setSmallIcon(R.drawable.ic_smile)
            val iconUrl = payload.iconUrl
            setLargeIcon(
                if (iconUrl != null) {
                    // A blank URL leaves the large icon unset; only a null URL falls back to the
                    // bundled message drawable below.
                    iconUrl
                        .takeIf(String::isNotBlank)
                        ?.let { imageUrl ->
                            context.runCatching {
                                val url = URL(imageUrl)
                                val options = BitmapFactory.Options()
                                // The first pass reads only the bounds. The stream is opened again
                                // for the real decode because the first pass consumed it.
                                options.inJustDecodeBounds = true
                                url.openStream().use { BitmapFactory.decodeStream(it, null, options) }
                                // Shrinks to about 200 px. A 1000x600 image gives 1000/200 = 5,
                                // which the decoder rounds down to a power of two, 4. Images under
                                // 200 px give 0, which is treated as 1.
                                options.inSampleSize = max(options.outHeight, options.outWidth) / 200
                                options.inJustDecodeBounds = false
                                url.openStream().use { BitmapFactory.decodeStream(it, null, options) }
                            }
                                .getOrElse {
                                    // Any failure here, such as a malformed URL or a network or
                                    // decode error, is logged and gives no large icon.
                                    AppLogger.instance.error(it, "Error while loading Bitmap from iconUrl")
                                    null
                                }
                        }
                } else {
                    BitmapFactory.decodeResource(context.resources, R.drawable.ic_message)
                },
            )
            setContentTitle(payload.title)
            setContentText(payload.text)
            // Opens the payload's content URL when it is non-blank, otherwise the main activity.
            setContentIntent(
                PendingIntent.getActivity(
                    context,
                    NotificationIds.notificationId(channel, 1),
                    payload.contentUrl
                        ?.takeIf(String::isNotBlank)
                        ?.let(::viewUrlIntent)
                        ?: MainActivity.MainActivityIntents.createIntent(context),
                    pendingIntentFlags(),
                ),
            )
            setAutoCancel(true)
        }
        return builder
    }
}
