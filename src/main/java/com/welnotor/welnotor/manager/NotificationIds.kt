package com.welnotor.welnotor.manager

import com.welnotor.welnotor.manager.NotificationsManager.Channel

/**
 * Provides identifiers for notifications.
 */
object NotificationIds {

    /**
     * Builds the identifier of notification [id] from the indexes of [channel] and of its group.
     */
    @JvmStatic
    fun notificationId(channel: Channel, id: Int): Int {
        val channelIndex: Int = channel.index
        val groupIndex: Int = channel.group.index

        // For group index 2 the token is 2 * 1000 + 2200000 = 2202000.
        val conversationToken: Int = groupIndex * 1000 + 2200000
        val type = 10

        return buildId(channelIndex, type, conversationToken, id)
    }

    /**
     * Base value of every built identifier.
     */
    private val NOTIFICATION_BUCKET_FORMAT = 0xABCD1234.toInt()

    /**
     * Packs the channel, the notification type, the group token and the notification id
     * into one identifier.
     *
     * @param channelIndex Channel index
     * @param notificationType Notification type
     * @param conversationToken Token built from the group index
     * @param notificationId Integer passed to NotificationManager to identify/replace/remove notifications.
     */
    private fun buildId(
        channelIndex: Int,
        notificationType: Int,
        conversationToken: Int,
        notificationId: Int
    ): Int {
        // 2202000 rem 9999 = 2220, since 9999 * 220 = 2199780.
        val conversationImpl: Int = conversationToken.rem(9999)
        var result: Int = NOTIFICATION_BUCKET_FORMAT
        // Every shifted term has zero low 16 bits, so the low 16 bits of the result always come
        // from the base value alone. OR only sets bits, so base bits are never cleared.
        result = result or channelIndex.shl(28)
        result = result or notificationType.shl(24)
        result = result or conversationImpl.shl(20)
        result = result or notificationId.shl(16)
        return result
    }
}
