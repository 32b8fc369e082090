/*
 * Reads and writes ScheduleUpdatePayload as a JSON object by hand. It delegates the city and
 * settings values to adapters obtained from the Moshi instance once, at construction.
 */
package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.welnotor.welnotor.data.remote.response.CityRemote
import com.squareup.moshi.JsonWriter

class ScheduleUpdatePayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScheduleUpdatePayload>() {
    /**
     * selectName returns 0 for "city", 1 for "settings" and -1 for any other name, matching the
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("city", "settings")
    private val cityAdapter: JsonAdapter<CityRemote?> = moshi.adapter(CityRemote::class.java, emptySet(), "city")
    private val settingsAdapter: JsonAdapter<ScheduleUpdateSettings?> =
        moshi.adapter(ScheduleUpdateSettings::class.java, emptySet(), "settings")


    override fun fromJson(reader: JsonReader): ScheduleUpdatePayload {

        var city: CityRemote? = null
        var settings: ScheduleUpdateSettings? = null
        // Keys may come in any order. A key that never appears leaves its field null, and a
        // repeated key keeps the last value read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    city = cityAdapter.fromJson(reader)
                }
                1 -> {
                    settings = settingsAdapter.fromJson(reader)
                }
                -1 -> {
                     // An unmatched name is still pending after selectName, so it must be skipped
                     // before its value.
                     reader.skipName()
                     reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ScheduleUpdatePayload(
            city = city,
            settings = settings,
        )
    }

    override fun toJson(writer: JsonWriter, value: ScheduleUpdatePayload?) {
        // Callers writing a nullable payload must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both names are always written, with null fields handed to the nested adapters.
        writer.name("city")
        cityAdapter.toJson(writer, value.city)
        writer.name("settings")
        settingsAdapter.toJson(writer, value.settings)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the result: the 21-character prefix, the 21-character type name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ScheduleUpdatePayload").append(')')
    }
}
