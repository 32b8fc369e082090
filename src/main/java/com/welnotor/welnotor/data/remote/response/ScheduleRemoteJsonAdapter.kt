/*
 * Reads and writes the top-level schedule JSON object as ScheduleRemote using Moshi. fromJson
 * matches each key against options, decodes its value with the adapter for its type and rejects a
 * null for any key. After the loop it throws for any of the eight keys that never appeared, so
 * every field is required. toJson writes the eight keys back in a fixed order and maps code,
 * transport and shifts to uniqueTechName, transportTypes and dayShifts. The nested version, stop,
 * transport and shift objects go through adapters taken from the same Moshi instance.
 */
package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ScheduleRemoteJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleRemote>() {
    /**
     * Positions here must match fromJson's when branches. For example, uniqueTechName is index 1,
     * so its value fills result2, which is later passed as code.
     */
    val options: JsonReader.Options = arrayOf("name",
        "uniqueTechName",
        "latitude",
        "longitude",
        "version",
        "stops",
        "transportTypes",
        "dayShifts").let(JsonReader.Options::of)

    /**
     * One String adapter decodes both name and uniqueTechName.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        setOf(),
        "name")

    /**
     * Latitude and longitude share this adapter.
     */
    val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        setOf(),
        "latitude")

    val versionAdapter: JsonAdapter<ScheduleVersionRemote> = moshi.adapter(ScheduleVersionRemote::class.java,
        setOf(),
        "version")

    /**
     * Each list adapter hands every element to the adapter Moshi finds for StopRemote,
     * TransportRemote or ShiftRemote.
     */
    val listStopAdapter: JsonAdapter<List<StopRemote>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        StopRemote::class.java), setOf(), "stops")

    val listTransportAdapter: JsonAdapter<List<TransportRemote>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        TransportRemote::class.java), setOf(), "transport")

    val listShiftAdapter: JsonAdapter<List<ShiftRemote>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ShiftRemote::class.java), setOf(), "shifts")

    override fun fromJson(reader: JsonReader): ScheduleRemote {
        // These nullable locals record which keys have been seen, and a repeated key overwrites
        // the earlier value.
        var result1: String? = null
        var result2: String? = null
        var result3: Double? = null
        var result4: Double? = null
        var result5: ScheduleVersionRemote? = null
        var result6: List<StopRemote>? = null
        var result7: List<TransportRemote>? = null
        var result8: List<ShiftRemote>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result1 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name",
                        "name",
                        reader)
                // unexpectedNull takes the Kotlin property name first and the JSON key second, so
                // this message names both code and uniqueTechName.
                1 -> result2 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("code",
                        "uniqueTechName",
                        reader)
                2 -> result3 = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("latitude",
                        "latitude",
                        reader)
                3 -> result4 = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("longitude",
                        "longitude",
                        reader)
                4 -> result5 = versionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version",
                        "version",
                        reader)
                5 -> result6 = listStopAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("stops",
                        "stops",
                        reader)
                6 -> result7 = listTransportAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("transport",
                        "transportTypes",
                        reader)
                7 -> result8 = listShiftAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shifts",
                        "dayShifts",
                        reader)
                -1 -> {
                    // Unknown field: skip both its name and value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Absent keys are checked in argument order, so when both name and stops are missing the
        // error reports name.
        return ScheduleRemote(result1
            ?: throw Util.missingProperty("name",
                "name",
                reader),
            result2
                ?: throw Util.missingProperty("code",
                    "uniqueTechName",
                    reader),
            result3
                ?: throw Util.missingProperty("latitude",
                    "latitude",
                    reader),
            result4
                ?: throw Util.missingProperty("longitude",
                    "longitude",
                    reader),
            result5
                ?: throw Util.missingProperty("version",
                    "version",
                    reader),
            result6
                ?: throw Util.missingProperty("stops",
                    "stops",
                    reader),
            result7
                ?: throw Util.missingProperty("transport",
                    "transportTypes",
                    reader),
            result8
                ?: throw Util.missingProperty("shifts",
                    "dayShifts",
                    reader))
    }

    override fun toJson(writer: JsonWriter, value: ScheduleRemote?) {
        // A null value is refused, and callers that need null output have to wrap the adapter with
        // nullSafe, as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("uniqueTechName")
        stringAdapter.toJson(writer, value.code)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("version")
        versionAdapter.toJson(writer, value.version)
        writer.name("stops")
        listStopAdapter.toJson(writer, value.stops)
        writer.name("transportTypes")
        listTransportAdapter.toJson(writer, value.transport)
        writer.name("dayShifts")
        listShiftAdapter.toJson(writer, value.shifts)

        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 36 equals the label's length: 20 characters for GeneratedJsonAdapter, 14
        // for ScheduleRemote and 2 for the parentheses.
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(ScheduleRemote)")
        return sb.toString()
    }
}
