package com.welnotor.welnotor

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

/**
 * Firebase for the app (Remote Config, Analytics, Messaging), from made-up project values: the app
 * runs offline here, so nothing is sent to Google; Remote Config answers from its defaults.
 */
object FirebaseSetup {
    fun init(context: Context) {
        if (FirebaseApp.getApps(context).isNotEmpty()) return
        FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1")
                .setApiKey("offline")
                .setProjectId("welnotor-offline")
                .build()
        )
    }
}
