package com.welnotor.welnotor

/** The build's values that the code reads (what a Gradle build would generate). */
object BuildConfig {
    const val VERSION_NAME = "1.5.6"
}
