/*
 * Defines the regular reminder channel of a group, with index 3, default importance and an id
 * built from the group id, e.g. group id "g" gives "g:REGULAR".
 */
package com.welnotor.welnotor.manager

import androidx.core.app.NotificationManagerCompat
import com.welnotor.welnotor.R
import com.welnotor.welnotor.manager.NotificationsManager.Channel
import com.welnotor.welnotor.manager.NotificationsManager.Group

class RegularChannel(group: Group, val platform: NotificationPlatform) : Channel(
    index = 3,
    channelId = group.groupId + ":REGULAR",
    importance = NotificationManagerCompat.IMPORTANCE_DEFAULT,
    group = group,
    nameRes = R.string.channel_reminder_regular,
    descriptionRes = R.string.channel_reminder_regular_description
)
