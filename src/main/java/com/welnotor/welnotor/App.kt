package com.welnotor.welnotor

import android.app.Application

/**
 * The application: creates the app's one dependency component and its long-lived singletons.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseSetup.init(this)
        app.errors.code.Error.config.context = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set

        @JvmStatic
        fun get(): App = instance
    }
}
