/*
 * Holds the non-null list of cities parsed from a "cities" field.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CitiesResponse(@Json(name = "cities") val cities: List<CityRemote>)
