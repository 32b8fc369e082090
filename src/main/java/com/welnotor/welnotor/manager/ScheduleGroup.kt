/*
 * Groups the three schedule channels under the id "SCHEDULE". Each channel is built lazily with
 * this group and the shared platform.
 */
package com.welnotor.welnotor.manager

import com.welnotor.welnotor.R

class ScheduleGroup(
    private val platform: NotificationPlatform,
) : NotificationsManager.Group(
    1,
    "SCHEDULE",
    R.string.notification_group_schedule,
    R.string.notification_group_schedule_description,
) {
    val downloadingChannel by lazy { ScheduleDownloadingChannel(this, platform) }
    val updatedChannel by lazy { ScheduleUpdatedChannel(this, platform) }
    val failedChannel by lazy { ScheduleFailedChannel(this, platform) }

    /**
     * Reading all creates all three channels, in downloading, updated, failed order, and
     * getChannels returns this list.
     */
    val all: List<NotificationsManager.Channel> by lazy {
        listOf(
            downloadingChannel,
            updatedChannel,
            failedChannel,
        )
    }

    override fun getChannels(): List<NotificationsManager.Channel> = all
}
