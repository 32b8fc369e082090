package com.welnotor.welnotor.data

/**
 * The app's timetable decoder: a downloaded (or, in migration 7 to 8, stored) direction holds its
 * minutes and group indexes as one compressed int array, decoded here into one row per stop.
 */
class Decompressor {

    /**
     * A 0 starts a new row; a value above 2047 carries a repeat count in its upper bits.
     */
    fun decompress(data: IntArray): ArrayList<ArrayList<Int>> {
        val matrix = ArrayList<ArrayList<Int>>()
        for (value in data) {
            if (value == 0) {
                if (matrix.size == Int.MIN_VALUE) break
                matrix.add(arrayListOf())
            } else {
                val row = matrix.last()
                // values above 2047 encode a repeat count in their upper bits
                val expanded: IntArray
                if (value < 0) {
                    expanded = intArrayOf(value)
                } else {
                    var count = value shr 11
                    if (count == 0) {
                        expanded = intArrayOf(value)
                    } else {
                        val remain = value - (count shl 11)
                        val fill: Int
                        if (remain == 0) {
                            fill = 0
                        } else {
                            fill = count
                            count = remain
                        }
                        expanded = IntArray(count) { fill }
                    }
                }
                row.addAll(expanded.toList())
            }
        }
        // The first row, and any row whose length differs from the previous one, becomes a
        // running sum. Otherwise the row is added element-wise to the already summed row
        // above. For example, [1,2,3],[1,1,1] becomes [1,3,6],[2,4,7].
        for (rowIdx in matrix.indices) {
            if (rowIdx == 0 || matrix.get(rowIdx).size != matrix.get(rowIdx - 1).size) {
                for (colIdx in 1..matrix.get(rowIdx).size - 1) {
                    matrix.get(rowIdx)[colIdx] = matrix.get(rowIdx)[colIdx] + matrix.get(rowIdx)[colIdx - 1]
                }
            } else {
                for (colIdx in 0..matrix.get(rowIdx).size - 1) {
                    matrix.get(rowIdx)[colIdx] = matrix.get(rowIdx)[colIdx] + matrix.get(rowIdx - 1)[colIdx]
                }
            }
        }
        return matrix
    }

    companion object {
        @JvmStatic
        fun toIntArray(list: List<String?>): IntArray {
            // Null or non-numeric entries are dropped, so ["1", null, "x", "3"] gives [1, 3].
            return list.mapNotNull { key -> key?.toIntOrNull() }.toIntArray()
        }
    }
}
