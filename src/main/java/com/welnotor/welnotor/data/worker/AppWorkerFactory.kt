/*
 * Builds WorkManager workers from a class name: each request is logged first, with the CITY input
 * value masked, then DownloadCityWorker gets its repository, preferences and notifications from
 * the App singleton, and any other class yields null.
 */
package com.welnotor.welnotor.data.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.welnotor.welnotor.App
import logging.AppLogger

object AppWorkerFactory : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        params: WorkerParameters,
    ): ListenableWorker? {
        // Logged before the class is matched, so requests this factory declines also appear in the
        // log.
        AppLogger.log(
            "createWorker $workerClassName, ${params.id}; " +
                    "input: ${params.inputData.keyValueMap.entries.joinToString(prefix = "Data{", postfix = "}") {
                        // The city payload is not written to the log
                        if (it.key == "CITY") "CITY=[...]" else "${it.key}=${it.value}"
                    }}; " +
                    "tags: ${params.tags.joinToString()}",
        )
        // App.instance must already be set when WorkManager calls in.
        val appComponent = App.instance.component
        // only DownloadCityWorker is built here
        return when (Class.forName(workerClassName)) {
            DownloadCityWorker::class.java -> DownloadCityWorker(
                repository = appComponent.cityRepository,
                settings = appComponent.preferenceStore,
                notifications = App.instance.notificationsManager,
                context = appContext,
                workerParameters = params,
            )
            // Other workers (WorkManager's own) are built by the default factory
            else -> null
        }
    }
}
