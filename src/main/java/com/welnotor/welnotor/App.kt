package com.welnotor.welnotor

import android.app.Application
import android.os.Build
import android.content.pm.PackageManager
import androidx.work.Configuration
import com.welnotor.welnotor.data.worker.AppWorkerFactory
import java.security.MessageDigest
import kotlinx.coroutines.launch
import app.di.DefaultAppComponent
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The application: creates the app's one dependency component and its long-lived singletons.
 */
class App : Application(), Configuration.Provider {

    /** WorkManager builds its workers (DownloadCityWorker) through the app's factory. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(AppWorkerFactory).build()

    /** The app's one dependency component (database, repositories, settings, moshi, network). */
    lateinit var component: DefaultAppComponent
        private set

    val scheduleRepository get() = component.scheduleRepository

    val favoritesRepository get() = component.favoritesRepository

    /** The settings store. */
    fun get() = component.preferenceStore

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseSetup.init(this)
        app.errors.code.Error.config.context = this
        Analytics.init(this)
        component = DefaultAppComponent(this)
        MobileAds.initialize(this)
        createNotificationChannels()
        scope.launch { Config.fetchRemote(false) }
    }

    val notificationsManager get() = component.notificationsManager

    /** Creates every notification group and channel the app declares, and removes stale ones. */
    fun createNotificationChannels() {
        notificationsManager
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set

        @JvmStatic
        fun get(): App = instance

        /** The package of the store that installed the app, null when unknown. */
        @JvmStatic
        fun installerPackageName(): String? = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                instance.packageManager.getInstallSourceInfo(instance.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                instance.packageManager.getInstallerPackageName(instance.packageName)
            }
        }.getOrNull()

        /** SHA-256 (hex) of the app's signing certificate, empty when it can't be read. */
        @JvmStatic
        fun appSha(): String = runCatching {
            @Suppress("DEPRECATION")
            val signature = instance.packageManager.getPackageInfo(instance.packageName, PackageManager.GET_SIGNATURES).signatures!!.first()
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).joinToString("") { "%02x".format(it) }
        }.getOrDefault("")

        /** Lives as long as the app. */
        @JvmStatic
        val scope: CoroutineScope = MainScope()
    }
}
