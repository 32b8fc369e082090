/*
 * Declares notification groups and channels and registers them with the platform when the manager
 * is constructed. The init block creates each group and then its channels through
 * NotificationPlatform, then passes the full channel list so the platform can remove stale
 * channels. Channels produce Notification values whose builder lambda runs only later, in build.
 * Ids come from group and channel indices, and equality for groups, channels and notifications
 * rests on their string ids.
 */
package com.welnotor.welnotor.manager

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationChannelGroupCompat
import androidx.core.app.NotificationCompat

class NotificationsManager(
    val platform: NotificationPlatform,
) {

    /**
     * The list is lazy and so are the groups, so the order of declaration does not matter. The
     * list is first built inside init.
     */
    val groups: List<Group> by lazy {
        listOf(scheduleGroup, reminderGroup, messagingGroup)
    }
    val scheduleGroup by lazy { ScheduleGroup(platform) }
    val reminderGroup by lazy { ReminderGroup(platform) }
    val messagingGroup by lazy { MessagingGroup(platform) }

    init {
        for (group in groups) {
            platform.createGroup(group)
            for (channel in group.getChannels()) {
                platform.createChannel(channel)
            }
        }

        // The full list is collected only after every group has been created, so
        // removeStaleChannels sees every current channel.
        val channels = ArrayList<Channel>()
        for (group in groups) {
            channels += group.getChannels()
        }
        platform.removeStaleChannels(channels)
    }

    fun isEnabled(channel: Channel): Boolean = platform.isChannelEnabled(channel)

    class Notification(
        val id: Int,
        val tag: String?,
        val channel: Channel,
        val builder: NotificationCompat.Builder.(Context) -> NotificationCompat.Builder,
    ) {
        // The builder always starts on the notification's own channel id before the stored lambda
        // customizes it.
        fun build(context: Context): NotificationCompat.Builder {
            val l = NotificationCompat.Builder(context, channel.channelId)
            return builder(l, context) ?: l
        }

        // Channel equality compares only channelId, so two notifications match when the id, the
        // tag and the channel id all match.
        override fun equals(other: Any?): Boolean {
            return other is Notification &&
                id == other.id &&
                tag == other.tag &&
                channel == other.channel
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + (tag?.hashCode() ?: 0)
            // Hashes channelId as Channel.hashCode does, which keeps hashing consistent with
            // equals.
            result = 31 * result + channel.channelId.hashCode()
            return result
        }

        override fun toString(): String {
            return "NotificationManager.Notification(${channel.channelId}>$tag)"
        }
    }

    abstract class Channel(
        val index: Int,
        val channelId: String,
        val importance: Int,
        val group: Group,
        val nameRes: Int,
        val descriptionRes: Int,
        val customizer: (
            NotificationChannelCompat.Builder.(Context) -> NotificationChannelCompat.Builder
        )? = null,
    ) {

        /**
         * Every notification from one channel gets the same id, so only the tag tells them apart.
         */
        fun createNotification(
            tag: String,
            function: NotificationCompat.Builder.(Context) -> NotificationCompat.Builder,
        ): Notification {
            return Notification(
                id = computeId(),
                tag = tag,
                channel = this,
                builder = function,
            )
        }

        fun notificationId(): Int = computeId()

        /** Request code [n] of this channel's pending intents. */
        fun notificationId(n: Int): Int = NotificationIds.notificationId(this, n)

        /**
         * Example: messaging group 3 with error channel 1 gives 2_100_000 + 3000 + 10 = 2_103_010.
         * Ids stay distinct while group indices are unique and channel indices stay below 100.
         */
        private fun computeId(): Int {
            return 2_100_000 +
                (group.index * 1000) +
                (index * 10)
        }

        /**
         * The optional customizer runs last, so it can override the group, name or description set
         * above.
         */
        fun buildChannel(context: Context): NotificationChannelCompat.Builder {
            return NotificationChannelCompat.Builder(channelId, importance)
                .setGroup(group.groupId)
                .setName(context.getString(nameRes))
                .setDescription(context.getString(descriptionRes))
                .let { customizer?.invoke(it, context) ?: it }
        }

        /**
         * Channels are equal when their channelId strings match, whatever the subclass or index.
         */
        override fun equals(other: Any?): Boolean {
            return other is Channel && channelId == other.channelId
        }

        override fun hashCode(): Int {
            return channelId.hashCode()
        }

        override fun toString(): String {
            return "NotificationManager.Channel($channelId)"
        }
    }

    abstract class Group(
        val index: Int,
        val groupId: String,
        val nameRes: Int,
        val descriptionRes: Int,
    ) {
        abstract fun getChannels(): List<Channel>

        /**
         * The name and description resources are resolved with the given context on every call.
         */
        fun buildGroup(context: Context): NotificationChannelGroupCompat.Builder {
            return NotificationChannelGroupCompat.Builder(groupId)
                .setName(context.getString(nameRes))
                .setDescription(context.getString(descriptionRes))
        }

        override fun equals(other: Any?): Boolean {
            return other is Group && groupId == other.groupId
        }

        override fun hashCode(): Int {
            return groupId.hashCode()
        }

        override fun toString(): String {
            return "NotificationManager.Group($groupId)"
        }
    }
}
