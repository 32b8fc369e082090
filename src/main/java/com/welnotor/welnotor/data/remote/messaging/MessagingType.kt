package com.welnotor.welnotor.data.remote.messaging

import android.content.Context

/**
 * The kinds of push message by their payload_type code, each with the handler it goes to.
 */
enum class MessagingType(
    val code: Int,
    val handler: (() -> (Context, Map<String, String>, Boolean) -> Unit)?,
) {
    SCHEDULE_UPDATE(1, ::ScheduleUpdateHandler),
    APP_UPDATE(2, ::AppUpdateHandler),
    DEVELOPER_MESSAGE(3, ::DeveloperMessageHandler),
}
