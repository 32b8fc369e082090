/*
 * Reads and writes `AppUpdatePayload` as JSON. A fixed options table matches field names by index,
 * and per-type adapters come from the given `Moshi`. `minSupportedCode` and "updatedAt" are
 * required and non-null, while "unsupportedCodes" may be absent or null. Unknown names are
 * skipped.
 */
package com.welnotor.welnotor.data.remote.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AppUpdatePayloadJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<AppUpdatePayload>() {

    override fun toString() = "GeneratedJsonAdapter(AppUpdatePayload)"

    /**
     * `selectName` returns the position in this list, so the order must match the 0, 1 and 2
     * branches in `fromJson`.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minSupportedCode", "unsupportedCodes", "updatedAt")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, kotlin.collections.emptySet(), "minSupportedCode")

    private val listAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, java.lang.Integer::class.java), kotlin.collections.emptySet(), "unsupportedCodes")

    /**
     * The last argument is the Kotlin property name, "updated". The error calls in `fromJson` pass
     * both it and the JSON name "updatedAt".
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, kotlin.collections.emptySet(), "updated")

    override fun fromJson(reader: JsonReader): AppUpdatePayload {
        var minSupportedCode: Int? = null
        var unsupportedCodes: List<Int>? = null
        var updatedAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a name appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> minSupportedCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minSupportedCode", "minSupportedCode", reader)
                // An explicit JSON null is accepted and stored as a null list.
                1 -> unsupportedCodes = listAdapter.fromJson(reader)
                2 -> updatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updated", "updatedAt", reader)
                -1 -> reader.apply {
                    skipName()
                    skipValue()
                }
            }
        }
        reader.endObject()
        // An absent required key is only detected after the whole object is read. It then throws
        // `missingProperty` instead of the `unexpectedNull` used for explicit nulls.
        @Suppress("KotlinConstantConditions")
        return AppUpdatePayload(
            minSupportedCode = minSupportedCode ?: throw Util.missingProperty("minSupportedCode", "minSupportedCode", reader),
            unsupportedCodes = unsupportedCodes,
            updated = updatedAt ?: throw Util.missingProperty("updated", "updatedAt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AppUpdatePayload?) {
        // This adapter is not null-safe, so a null value must go through `nullSafe()` instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minSupportedCode")
        intAdapter.toJson(writer, value.minSupportedCode)
        writer.name("unsupportedCodes")
        listAdapter.toJson(writer, value.unsupportedCodes)
        writer.name("updatedAt")
        longAdapter.toJson(writer, value.updated)
        writer.endObject()
    }
}
