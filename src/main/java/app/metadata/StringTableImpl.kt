/*
 * Gives the metadata library's JVM name resolver base a concrete class, built from the strings,
 * predefined indices and string-table records.
 */
package app.metadata

import kotlin.metadata.internal.metadata.jvm.JvmProtoBuf
import kotlin.metadata.internal.metadata.jvm.deserialization.JvmNameResolverBase as StringTable

class StringTableImpl(
    strings: Array<String>, predefinedIndices: Set<Int>, records: ArrayList<JvmProtoBuf.StringTableTypes.Record>
) : StringTable(strings, predefinedIndices, records)
