/*
 * Feeds FCM RemoteMessages straight into a MessagingService built by Robolectric, then watches the
 * WorkManager queue and the notifications held by the shadowed NotificationManager. WorkManager is
 * set up for tests with the app's worker factory and a synchronous executor. A schedule update
 * queues unique work "DownloadCity:lindenfeld", which runs when runDownload marks its constraints
 * and initial delay as met. The first test covers an update that succeeds, one that fails and its
 * retry action. The second covers the app-update, developer-message, malformed-payload and
 * version-filter message types.
 */
package com.welnotor.welnotor.net

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.welnotor.welnotor.App
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.remote.messaging.MessagingService
import com.welnotor.welnotor.data.worker.AppWorkerFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory

/** Push messages handed to MessagingService, the download worker run by WorkManager's test driver, and their notifications. */
@RunWith(RobolectricTestRunner::class)
class MessagingTest {

    private lateinit var standIn: TransitStandIn
    private val app get() = App.get()
    private val cities get() = app.component.cityRepository
    private val workManager get() = WorkManager.getInstance(app)
    /**
     * This list holds every notification posted in the test, with nothing cleared in between, so
     * the counts below include earlier messages.
     */
    private val posted: List<Notification>
        get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    private val titles get() = posted.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }

    @Before
    fun setUp() {
        standIn = TransitStandIn()
        ShadowBitmapFactory.setAllowInvalidImageData(false) // as on a device: a drawable that is no image decodes to null
        // The test WorkManager must be installed before any WorkManager.getInstance call in the
        // test.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setWorkerFactory(AppWorkerFactory).setExecutor(SynchronousExecutor()).build(),
        )
    }

    @After
    fun tearDown() {
        standIn.stop()
        FirebaseApp.getApps(app).forEach { it.delete() }
    }

    /**
     * Each call builds a fresh service. payload_type is sent as a string, and any filter pairs are
     * added to the same data map.
     */
    private fun send(type: Int, payload: String, vararg filters: Pair<String, String>) =
        Robolectric.setupService(MessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("app@fcm").setData(mapOf("payload_type" to "$type", "payload" to payload) + filters).build(),
        )

    /**
     * Type 1 is a schedule update whose download URL points at the server's
     * "files/lindenfeld.json", with the given dbVersion.
     */
    private fun scheduleUpdate(version: Int) = send(
        1, """{"city":{"name":"Lindenfeld","uniqueTechName":"lindenfeld","jsonDbs":[{"startDate":"2025-04-01T00:00:00",
        "dbVersion":$version,"schemaVersion":1,"s3RegionName":"local","s3BucketName":"files","s3KeyName":"lindenfeld.json",
        "s3AccessKey":"a","s3SecretKey":"s","downloadUrl":"${standIn.server.url()}files/lindenfeld.json"}]}}""",
    )

    /** Runs the city's pending download as WorkManager would once its delay and network are there. */
    private fun runDownload(): WorkInfo {
        // single() requires exactly one work entry under the city's unique name.
        val work = workManager.getWorkInfosForUniqueWork("DownloadCity:lindenfeld").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.run {
            setAllConstraintsMet(work.id)
            setInitialDelayMet(work.id)
        }
        var info = workManager.getWorkInfoById(work.id).get()!!
        // Polls every 20 ms until the work is finished, meaning succeeded, failed or cancelled.
        while (!info.state.isFinished) info = Thread.sleep(20).let { workManager.getWorkInfoById(work.id).get()!! }
        return info
    }

    @Test
    fun scheduleUpdateDownloadsTheNewVersionAndRetryFollowsAFailure() = runBlocking {
        // Version 1 is downloaded and selected directly, so the message only has to bring version
        // 2.
        cities.downloadCity(cities.getAllCities().first { it.code == "lindenfeld" })
        cities.selectCity("lindenfeld")

        standIn.publish("lindenfeld", version = 2, firstMinute = 370)
        scheduleUpdate(2)
        assertEquals(WorkInfo.State.SUCCEEDED, runDownload().state)
        assertEquals(2L, cities.getSelectedCity()?.versionDownloaded)
        assertTrue(app.getString(R.string.notification_update_finished) in titles)

        standIn.publish("lindenfeld", version = 3, firstMinute = 380)
        // The server fails from here on, so the version 3 download must end FAILED.
        standIn.server.fail = "500"
        scheduleUpdate(3)
        assertEquals(WorkInfo.State.FAILED, runDownload().state)
        val failed = posted.single { it.extras.getCharSequence(Notification.EXTRA_TITLE) == app.getString(R.string.notification_update_failed) }
        assertEquals(app.getString(R.string.notification_retry), failed.actions.single().title)
        // Setup makes non-image data decode to null, so every notification must carry a real
        // large-icon bitmap.
        assertTrue(posted.all { it.getLargeIcon() != null })

        // Sending the retry action's intent and idling the main looper must queue the city's
        // download again.
        failed.actions.single().actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork("DownloadCity:lindenfeld").get().single().state)
    }

    @Test
    fun appUpdateDeveloperMessageBadPayloadAndVersionFilter() {
        // Type 2 is an app update. Nothing was posted before in this test, so exactly one
        // notification with the app-update title must exist.
        send(2, """{"minSupportedCode":1300,"unsupportedCodes":null,"updatedAt":1700000000}""")
        assertEquals(listOf(app.getString(R.string.notification_messaging_app_update_title)), titles)

        send(3, """{"isImportant":true,"title":"Hello","text":"World"}""")
        val message = posted.single { it.extras.getCharSequence(Notification.EXTRA_TITLE) == "Hello" }
        // An important developer message must post on the "MESSAGING:IMPORTANT" channel.
        assertEquals("World" to "MESSAGING:IMPORTANT", message.extras.getCharSequence(Notification.EXTRA_TEXT).toString() to message.channelId)

        // A developer message with no text must post the messaging error notification.
        send(3, """{"title":"No text"}""")
        assertTrue(app.getString(R.string.notification_messaging_error_title) in titles)

        send(3, """{"title":"Old versions only","text":"x"}""", "versions" to """[{"name":"1\\.4\\..*"}]""")
        // The filtered message posts nothing, so the total stays at the three notifications from
        // the earlier messages.
        assertEquals(3, posted.size)
        assertTrue(posted.all { it.getLargeIcon() != null })
    }
}
