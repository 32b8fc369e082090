/*
 * Holds one topic entry whose only, required field is its JSON name.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FcmTopicsRemote(
  @Json(name = "name") val name: String,
)
