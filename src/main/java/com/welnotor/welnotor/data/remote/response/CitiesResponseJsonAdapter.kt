/*
 * Converts a CitiesResponse to and from a JSON object with one "cities" array, ignoring any other
 * keys. Each element is handled by a Moshi adapter for List<CityRemote>.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CitiesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CitiesResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("cities")

  /**
   * Built from a parameterized List type so Moshi resolves the element adapter for CityRemote.
   */
  private val listOfCityRemoteAdapter: JsonAdapter<List<CityRemote>> =
      moshi.adapter<List<CityRemote>>(Types.newParameterizedType(List::class.java,
          CityRemote::class.java), emptySet(), "cities")

  override fun fromJson(reader: JsonReader): CitiesResponse {
    var cities: List<CityRemote>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null "cities" value throws here, while an absent key is reported as missing at the
        // end.
        0 -> cities = listOfCityRemoteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cities",
            "cities", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CitiesResponse(cities ?: throw Util.missingProperty("cities", "cities", reader))
  }

  override fun toJson(writer: JsonWriter, value: CitiesResponse?) {
    if (value == null) {
      // A null value throws, and wrapping the adapter with nullSafe is what allows writing null.
      throw NullPointerException("value_" + " was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cities")
    listOfCityRemoteAdapter.toJson(writer, value.cities)
    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("CitiesResponse").append(')')
  }
}
