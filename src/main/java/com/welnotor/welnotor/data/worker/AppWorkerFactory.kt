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
    ): ListenableWorker {
        AppLogger.log(
            "createWorker $workerClassName, ${params.id}; " +
                    "input: ${params.inputData.keyValueMap.entries.joinToString(prefix = "Data{", postfix = "}") {
                        // The city payload is not written to the log
                        if (it.key == "CITY") "CITY=[...]" else "${it.key}=${it.value}"
                    }}; " +
                    "tags: ${params.tags.joinToString()}",
        )
        // Dependencies come from the app component because this object has no constructor to
        // receive them.
        val appComponent = App.component()
        // Class.forName throws ClassNotFoundException for an unknown name before the else branch
        // is reached; only DownloadCityWorker is built.
        return when (Class.forName(workerClassName)) {
            DownloadCityWorker::class.java -> DownloadCityWorker(
                favoritesDao = appComponent.favoritesDao,
                preferenceStore = appComponent.preferenceStore,
                notificationsManager = appComponent.notificationsManager,
                context = appContext,
                workerParams = params,
            )
            else -> throw UnsupportedOperationException("Cant create such worker: $workerClassName")
        }
    }
}
