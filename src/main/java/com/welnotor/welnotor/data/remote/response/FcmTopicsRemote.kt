package com.welnotor.welnotor.data.remote.response

import json.Json
import json.JsonClass

/**
 * Holds one required name, and its JSON key matches the property name.
 */
@JsonClass(generateAdapter = true)
internal data class FcmTopicsRemote(
  @Json(name = "name") val name: String,
)
