package com.welnotor.welnotor.ui.settings

import android.app.NotificationManager
import org.robolectric.RuntimeEnvironment
import com.welnotor.welnotor.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationChannelsTest {

    private val channels = setOf(
        "SCHEDULE:DOWNLOAD", "SCHEDULE:UPDATED", "SCHEDULE:FAILED",
        "REMINDER:TICK", "REMINDER:RING",
        "MESSAGING:ERROR", "MESSAGING:IMPORTANT", "MESSAGING:REGULAR",
    )

    @Test
    fun appStartCreatesEveryGroupAndChannel() {
        val system = RuntimeEnvironment.getApplication()
            .getSystemService(NotificationManager::class.java)!!

        assertEquals(setOf("SCHEDULE", "REMINDER", "MESSAGING"), system.notificationChannelGroups.map { it.id }.toSet())
        assertEquals(channels, system.notificationChannels.map { it.id }.toSet())
        // the "updated" channel is created blocked, so it reads off; the others on
        val manager = App.get().notificationsManager
        assertFalse(manager.isEnabled(manager.scheduleGroup.updatedChannel))
        assertTrue(manager.isEnabled(manager.scheduleGroup.failedChannel))
    }
}
