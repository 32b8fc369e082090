/*
 * Runs a foreground reminder for one bus arrival: each start intent carries the city, route, stop,
 * arrival minute and lead time, and the service shows a notification and refreshes it on every
 * system minute tick. Until the alert minute the notification goes to the tick channel, from then
 * on to the ring channel. Minutes come from currentMinuteOfDay, so times after midnight and before
 * 3:00 belong to the previous day. Each start replaces the previous reminder, and a cancel intent
 * or onDestroy removes the notification and the minute receiver.
 */
package com.welnotor.welnotor.service

import android.annotation.SuppressLint
import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import broadcast.MinuteChangeReceiver
import com.welnotor.welnotor.App
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.data.model.Route
import com.welnotor.welnotor.data.model.Stop
import com.welnotor.welnotor.data.model.Time
import com.welnotor.welnotor.exception.MinuteChangeListenerCreateException
import com.welnotor.welnotor.manager.NotificationsManager
import com.welnotor.welnotor.manager.NotificationsManager.Notification
import com.welnotor.welnotor.manager.ReminderRingChannel
import com.welnotor.welnotor.manager.ReminderTickChannel
import compat.ForegroundCompat
import java.util.Calendar
import logging.AppLogger

class ReminderService : IntentService("ReminderService"), MinuteChangeReceiver.Listener {

    /**
     * Set from the start intent; updateNotification dereferences these with !!, so it must only
     * run after onHandleIntent has filled them.
     */
    private var city: City? = null
    private var route: Route? = null
    private var stop: Stop? = null

    /** Minutes of day, scheduled for bus arrival */
    private var arrivalTime: Int = 0

    /** Minutes, scheduled for notification show; arrival time minus minutes-before */
    private var alertTime: Int = 0

    /** Active receiver. Note, that you need to manage reference to destroy it. */
    private var minuteChangeReceiver: MinuteChangeReceiver? = null

    private lateinit var wakeLock: PowerManager.WakeLock

    /**
     * Below API 26 it is dereferenced with !!, so a start intent without extra_intent fails there.
     */
    private var openIntent: PendingIntent? = null
    /**
     * The notification currently shown, used to cancel it and to see which channel it is on.
     */
    private var notification: Notification? = null

    private var handled: Boolean = false

    /**
     * Stops active notification and states.
     *
     * - Unregisters current minute change receiver.
     * - Stops and removes foregrounded ticking (time remaining) notification.
     */
    private fun stopNotifications() {
        val receiver: MinuteChangeReceiver? = minuteChangeReceiver
        // Unregistering only a registered receiver avoids the IllegalArgumentException that
        // unregisterReceiver throws for an unknown receiver.
        if (receiver != null && receiver.registered) {
            unregisterReceiver(receiver)
            receiver.registered = false
        }

        // The service leaves the foreground and removes its notification, which startForeground
        // posted without a tag. The platform then cancels one shown by tag (below API 26).
        stopForeground(true)

        notification?.let { current: Notification ->
            App.get().notificationsManager
                .also { manager: NotificationsManager ->
                    manager.platform.cancel(current.id, current.tag)
                }
        }

        stopForeground(true)
    }

    private fun updateNotification(atMinute: Boolean) {
        // Negative once the arrival minute has passed; e.g. arrival 1450 at minute 1430 gives 20.
        val minutesLeft: Int = arrivalTime - currentMinuteOfDay()

        App.get().notificationsManager
            .also { manager: NotificationsManager ->
                val time = Time(arrivalTime, minutesLeft, null)
                val useNewApi = Build.VERSION.SDK_INT >= 26

                // atMinute picks the ring channel, otherwise the tick channel; when the shown
                // notification is on the other channel, the chosen channel's own notification id
                // is cancelled first, with a tag built from this reminder.
                if (atMinute) {
                    val channel: ReminderRingChannel = manager.reminderGroup.ringChannel
                    notification?.let { current: Notification ->
                        if (current.channel != channel) {
                            val ringChannelId: String =
                                ReminderRingChannel.ChannelIdFactory.buildId(
                                    city = city!!,
                                    route = route!!,
                                    stop = stop!!,
                                    arrival = arrivalTime
                                )
                            channel.platform.cancel(channel.notificationId(), ringChannelId)
                        }
                    }
                    // From API 26 the notification becomes the service's foreground notification,
                    // on API 34 and up via ForegroundCompat; below 26 it is posted through the
                    // channel's platform instead.
                    if (useNewApi) {
                        channel.create(
                            city = city!!,
                            route = route!!,
                            stop = stop!!,
                            time = time,
                            openIntent = openIntent
                        ).also { internal ->
                            notification = internal
                        }.let { internal ->
                            if (Build.VERSION.SDK_INT >= 34) {
                                ForegroundCompat.startForeground(this, internal.id, internal.build(this).build())
                            } else {
                                startForeground(internal.id, internal.build(this).build())
                            }
                        }
                    } else {
                        channel.create(
                            city = city!!,
                            route = route!!,
                            stop = stop!!,
                            time = time,
                            openIntent = openIntent!!
                        ).also { internal ->
                            channel.platform.show(internal)
                            notification = internal
                        }
                    }
                } else {
                    val channel: ReminderTickChannel = manager.reminderGroup.tickChannel
                    notification?.let { current: Notification ->
                        if (current.channel != channel) {
                            val tickerChannelId: String =
                                ReminderTickChannel.ChannelIdFactory.buildId(
                                    city = city!!,
                                    route = route!!,
                                    stop = stop!!,
                                    arrival = arrivalTime
                                )
                            channel.platform.cancel(channel.notificationId(), tickerChannelId)
                        }
                    }
                    if (useNewApi) {
                        channel.create(
                            city = city!!,
                            route = route!!,
                            stop = stop!!,
                            time = time,
                            openIntent = openIntent
                        ).also { internal ->
                            notification = internal
                        }.let { internal ->
                            startForeground(internal.id, internal.build(this).build())
                        }
                    } else {
                        channel.create(
                            city = city!!,
                            route = route!!,
                            stop = stop!!,
                            time = time,
                            openIntent = openIntent!!
                        ).also { internal ->
                            channel.platform.show(internal)
                            notification = internal
                        }
                    }
                }
            }
    }

    /**
     * Each minute refreshes the minutes left; from the alert time on, the reminder rings. A tick
     * for another start of the service than the current one is ignored.
     */
    override fun onMinuteChange(token: Any?) {
        val receiver = minuteChangeReceiver ?: return
        // Each start makes a new token object, so a tick from a receiver of an earlier start is
        // dropped; e.g. arrival 1450 with 10 minutes before gives alert 1440, so the tick at 1439
        // updates the tick channel and the one at 1440 rings.
        if (!receiver.registered || receiver.token !== token) return
        updateNotification(currentMinuteOfDay() >= alertTime)
    }

    override fun onBind(intent: Intent): IBinder? = null

    @SuppressLint("InvalidWakeLockTag")
    override fun onCreate() {
        super.onCreate()
        // FULL_WAKE_LOCK keeps screen and CPU on while held; it is only acquired in
        // onStartCommand, for at most one second.
        wakeLock = (getSystemService(POWER_SERVICE) as PowerManager).newWakeLock(
            PowerManager.FULL_WAKE_LOCK,
            ReminderService::class.java.name
        )
    }

    override fun onDestroy() {
        stopNotifications()
        try {
            // The isHeld check skips release when the one-second timeout has already freed the
            // lock; any exception is only logged so super.onDestroy still runs.
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
        } catch (e: Exception) {
            AppLogger.logger.error(e, "Error while releasing WakeLock")
        }
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        intent ?: return
        // reset state
        handled = false

        // The cancel intent from createCancelIntent clears the reminder and stops the service.
        if (intent.action != null && intent.action == "cancel_action") {
            stopNotifications()
            stopSelf()
            return
        }

        // Clears any earlier reminder before this intent's data replaces it.
        stopNotifications()

        arrivalTime = intent.getIntExtra("extra_time", 0)
        // Missing extras read as 0; e.g. extra_time 1450 and extra_minutes_before 10 give
        // alertTime 1440.
        alertTime = arrivalTime - intent.getIntExtra("extra_minutes_before", 0)

        city = intent.getParcelableExtra("extra_city")
        route = intent.getParcelableExtra("extra_route")
        stop = intent.getParcelableExtra("extra_stop")
        openIntent = intent.getParcelableExtra("extra_intent")

        val token: Any = Any()
        minuteChangeReceiver = MinuteChangeReceiver().also { receiver: MinuteChangeReceiver ->
            receiver.registered = false
            receiver.token = token
            receiver.listener = this
        }

        // The first notification is always on the tick channel, even if the alert minute has
        // already passed; the next tick then switches to ring.
        updateNotification(false)

        try {
            val receiver: MinuteChangeReceiver =
                minuteChangeReceiver ?: throw MinuteChangeListenerCreateException()
            // ACTION_TIME_TICK is sent once a minute and can only be received by a receiver
            // registered at run time.
            registerReceiver(receiver, IntentFilter(Intent.ACTION_TIME_TICK))
            receiver.registered = true
        } catch (e: MinuteChangeListenerCreateException) {
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The intent is handled directly here, without super.onStartCommand, so it runs on the
        // thread that calls onStartCommand rather than on IntentService's worker.
        onHandleIntent(intent)
        // The one-second timeout releases the lock by itself.
        wakeLock.acquire(1000)
        // The system will not restart the service after killing it.
        return START_NOT_STICKY
    }

    companion object {
        private const val DEFAULT_ID: Int = 0

        /**
         * Return current minute, since start of current day.
         *
         * @return minutes before 3:00 are counted after the end of the previous day
         */
        fun currentMinuteOfDay(): Int {
            val cal: Calendar = Calendar.getInstance()
            var minuteOfDay: Int = cal.get(Calendar.HOUR_OF_DAY) * 60 +
                    cal.get(Calendar.MINUTE)
            // Minutes before 3:00 count as the tail of the previous day, so values range from 180
            // to 1619; e.g. 01:30 gives 90 + 1440 = 1530.
            if (minuteOfDay < 3 * 60) {
                minuteOfDay += 24 * 60
            }
            return minuteOfDay
        }

        /**
         * Create "cancel service" intent.
         */
        fun createCancelIntent(context: Context): Intent {
            return Intent(context, ReminderService::class.java).apply {
                action = "cancel_action"
            }
        }
    }
}
