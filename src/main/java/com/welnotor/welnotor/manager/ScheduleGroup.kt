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
    /**
     * Lazy, so each channel is built only on first use, after this group has finished
     * constructing.
     */
    private val downloading by lazy { ScheduleDownloadingChannel(this, platform) }
    private val updated by lazy { ScheduleUpdatedChannel(this, platform) }
    private val failed by lazy { ScheduleFailedChannel(this, platform) }

    /**
     * Reading all creates all three channels.
     */
    override val all: List<NotificationsManager.Channel> by lazy {
        listOf(
            downloading,
            updated,
            failed,
        )
    }
}
