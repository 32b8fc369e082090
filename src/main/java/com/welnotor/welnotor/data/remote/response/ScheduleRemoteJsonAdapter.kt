package com.welnotor.welnotor.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import w6.l_2
import w6.n_2
import x6.b_2

class ScheduleRemoteJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleRemote>() {
    /**
     * Positions here must match the when branches in fromJson; selectName returns the index of the
     * matched name.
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
     * Shared by name and uniqueTechName.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        setOf(),
        "name")

    /**
     * Shared by latitude and longitude.
     */
    val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        setOf(),
        "latitude")

    /**
     * Its date field is a LocalDateTime, so the Moshi instance must be able to read one.
     */
    val versionAdapter: JsonAdapter<ScheduleVersionRemote> = moshi.adapter(ScheduleVersionRemote::class.java,
        setOf(),
        "version")

    val listStopAdapter: JsonAdapter<List<StopRemote>> = moshi.adapter(n_2.d(List::class.java,
        StopRemote::class.java), setOf(), "stops")

    val listTransportAdapter: JsonAdapter<List<TransportRemote>> = moshi.adapter(n_2.d(List::class.java,
        TransportRemote::class.java), setOf(), "transport")

    val listShiftAdapter: JsonAdapter<List<ShiftRemote>> = moshi.adapter(n_2.d(List::class.java,
        ShiftRemote::class.java), setOf(), "shifts")

    /**
     * Keys may arrive in any order; each value is held until all are read, and a repeated key
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ScheduleRemote {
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
                    ?: throw b_2.l("name",
                        "name",
                        reader)
                // Errors name the Kotlin property first and the JSON key second, e.g. code and
                // uniqueTechName.
                1 -> result2 = stringAdapter.fromJson(reader)
                    ?: throw b_2.l("code",
                        "uniqueTechName",
                        reader)
                2 -> result3 = doubleAdapter.fromJson(reader)
                    ?: throw b_2.l("latitude",
                        "latitude",
                        reader)
                3 -> result4 = doubleAdapter.fromJson(reader)
                    ?: throw b_2.l("longitude",
                        "longitude",
                        reader)
                4 -> result5 = versionAdapter.fromJson(reader)
                    ?: throw b_2.l("version",
                        "version",
                        reader)
                5 -> result6 = listStopAdapter.fromJson(reader)
                    ?: throw b_2.l("stops",
                        "stops",
                        reader)
                6 -> result7 = listTransportAdapter.fromJson(reader)
                    ?: throw b_2.l("transport",
                        "transportTypes",
                        reader)
                7 -> result8 = listShiftAdapter.fromJson(reader)
                    ?: throw b_2.l("shifts",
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

        // All eight fields are required: a key that never appeared throws here, while a JSON null
        // was already rejected during reading.
        return ScheduleRemote(result1
            ?: throw b_2.f("name",
                "name",
                reader),
            result2
                ?: throw b_2.f("code",
                    "uniqueTechName",
                    reader),
            result3
                ?: throw b_2.f("latitude",
                    "latitude",
                    reader),
            result4
                ?: throw b_2.f("longitude",
                    "longitude",
                    reader),
            result5
                ?: throw b_2.f("version",
                    "version",
                    reader),
            result6
                ?: throw b_2.f("stops",
                    "stops",
                    reader),
            result7
                ?: throw b_2.f("transport",
                    "transportTypes",
                    reader),
            result8
                ?: throw b_2.f("shifts",
                    "dayShifts",
                    reader))
    }

    /**
     * A null value throws instead of writing JSON null; wrap with nullSafe() to allow it.
     */
    override fun d(writer: l_2, value: ScheduleRemote?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.n()

        // Writes all eight keys with the same names and in the same order that fromJson reads.
        writer.t("name")
        stringAdapter.d(writer, value.name)
        writer.t("uniqueTechName")
        stringAdapter.d(writer, value.code)
        writer.t("latitude")
        doubleAdapter.d(writer, value.latitude)
        writer.t("longitude")
        doubleAdapter.d(writer, value.longitude)
        writer.t("version")
        versionAdapter.d(writer, value.version)
        writer.t("stops")
        listStopAdapter.d(writer, value.stops)
        writer.t("transportTypes")
        listTransportAdapter.d(writer, value.transport)
        writer.t("dayShifts")
        listShiftAdapter.d(writer, value.shifts)

        writer.r()
    }

    override fun toString(): String {
        // Capacity 36 is the exact length of the text: 20 + 1 + 14 + 1.
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(ScheduleRemote)")
        return sb.toString()
    }
}
