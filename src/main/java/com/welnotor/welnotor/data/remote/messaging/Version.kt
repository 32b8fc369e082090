package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.welnotor.welnotor.BuildConfig

/**
 * Supported versions checker.
 */
@JsonClass(generateAdapter = true)
data class Version(@Json(name = "name") val name: String) {

    companion object : KeyedValue<Version> {

        // True when no listed version pattern matches the app's version
        val checkIfShouldBeSkipped: (List<Version>) -> Boolean = { versions ->
            versions.firstOrNull { it.name.toRegex().matches(value) } == null
        }

        override val key: String = "versions"
        /**
         * Each listed name is used as a regex that must match this whole string, so a dot in a
         * name matches any character.
         */
        override val value: String
            get() = BuildConfig.VERSION_NAME
    }
}
