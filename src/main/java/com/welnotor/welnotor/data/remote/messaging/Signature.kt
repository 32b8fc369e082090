package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.welnotor.welnotor.App

/**
 * Supported signature checker.
 */
@JsonClass(generateAdapter = true)
data class Signature(@Json(name = "sha") val sha: String) {

    companion object : KeyedValue<Signature> {
        /**
         * Read once, when the companion is first used; every later skip check compares against
         * this same value.
         */
        val appSha: String = App.appSha()

        // True when none of the listed signatures matches the app's own signature
        val checkIfShouldBeSkipped: (List<Signature>) -> Boolean = { signatures ->
            signatures.firstOrNull { it.sha == appSha } == null
        }

        override val key: String = "signatures"
        override val value: String
            get() = appSha
    }
}
