package app.metadata

/**
 * Adds no behaviour; all arguments are passed unchanged to StringTable.
 */
class StringTableImpl(
    strings: Array<String>, predefinedIndices: Set<Int>, records: ArrayList<StringTable.JvmStringRecord>
) : StringTable(strings, predefinedIndices, records)
