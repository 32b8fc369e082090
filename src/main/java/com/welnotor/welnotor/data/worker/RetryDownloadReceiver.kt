/*
 * Handles the retry broadcast for a failed download. It decodes the city carried in the intent,
 * clears that city's failure notification, and enqueues a foreground retry download on any
 * connected network.
 */
package com.welnotor.welnotor.data.worker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.NetworkType
import codec.CityCodec
import com.welnotor.welnotor.App

class RetryDownloadReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        intent ?: return

        val bytes = intent.getByteArrayExtra("CITY") ?: return
        val city = CityCodec.decode(bytes)

        // Dismiss the "download failed" notification for this city before retrying
        val failedChannel = App.instance.notificationsManager.scheduleGroup.failedChannel
        App.instance.notificationsManager.platform.cancel(failedChannel.notificationId(), city.code)

        // Null settings mean a non-expedited run after a random delay of 30 s to under 5 min.
        DownloadCityWorker.Enqueuer.enqueue(
            context,
            city,
            null,
            NetworkType.CONNECTED,
            true,
            true
        )
    }

    companion object {

        private const val DEFAULT_VALUE = 0
    }
}
