/*
 * Holds a developer message decoded from JSON: title and text are required, while the important
 * flag, tag, icon URL and content URL may be null.
 */
package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeveloperMessagePayload(

    @Json(name = "isImportant")
    val importantInternal: Boolean?,

    @Json(name = "tag")
    val tagInternal: String?,

    @Json(name = "title")
    val title: String,

    @Json(name = "text")
    val text: String,

    @Json(name = "iconUrl")
    val iconUrl: String?,

    @Json(name = "contentUrl")
    val contentUrl: String?,

    )
