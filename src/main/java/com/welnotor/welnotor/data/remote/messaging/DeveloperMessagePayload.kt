package com.welnotor.welnotor.data.remote.messaging

import w6.g_2
import w6.i_2

/**
 * Only title and text are required; every other field may be absent or null in the JSON.
 */
@i_2(generateAdapter = true)
data class DeveloperMessagePayload(

    @g_2(name = "isImportant")
    val importantInternal: Boolean?,

    @g_2(name = "tag")
    val tagInternal: String?,

    @g_2(name = "title")
    val title: String,

    @g_2(name = "text")
    val text: String,

    @g_2(name = "iconUrl")
    val iconUrl: String?,

    @g_2(name = "contentUrl")
    val contentUrl: String?,

    )
