/*
 * Reads and writes a ShiftRemote as a JSON object with "date" and "day" keys. Each key found is
 * routed by its index in the options to its own adapter, which stores the value in a nullable
 * local. The object is built only after endObject, so the keys may come in either order. A null
 * value throws at the key where it appears, and a missing key throws at the end.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.time.DayOfWeek
import java.time.LocalDateTime
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class ShiftRemoteJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShiftRemote>() {
    /**
     * Index 0 is "date" and index 1 is "day", which match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "day")
    private val dateAdapter: JsonAdapter<LocalDateTime> =
        moshi.adapter(LocalDateTime::class.java, emptySet(), "date")
    private val dayAdapter: JsonAdapter<DayOfWeek> =
        moshi.adapter(DayOfWeek::class.java, emptySet(), "day")

    override fun fromJson(reader: JsonReader): ShiftRemote {
        var date: LocalDateTime? = null
        var day: DayOfWeek? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a null value is rejected here rather than later, so the error
                // can name that field.
                0 -> date = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("date", "date", reader)
                1 -> day = dayAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("day", "day", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If {"date":...} arrives without "day", the loop ends with day still null and
        // missingProperty reports "day".
        return ShiftRemote(
            date = date ?: throw Util.missingProperty("date", "date", reader),
            day = day ?: throw Util.missingProperty("day", "day", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ShiftRemote?) {
        // A null value throws here; to write one, wrap this adapter in nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        dateAdapter.toJson(writer, value.date)
        writer.name("day")
        dayAdapter.toJson(writer, value.day)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShiftRemote)"
}
