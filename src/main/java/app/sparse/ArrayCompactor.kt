/*
 * Removes sparse-array entries whose value is the shared sentinel in one pass and keeps the
 * survivors in their original order.
 */
package app.sparse

internal object ArrayCompactor {

    @JvmField
    val sentinel = Any()

    /** Drops the entries whose value is [sentinel] and moves the remaining ones down. */
    @JvmStatic
    fun compact(array: SparseArray2<Any>) {
        val size = array.size
        val keys = array.keys
        val values = array.values

        var g = 0

        var i = 0
        while (i < size) {
            val o = values[i]
            if (o !== sentinel) {
                // For example, values [a, sentinel, b] move b and its key from index 2 to 1, which
                // gives size 2.
                if (i != g) {
                    keys[g] = keys[i]
                    values[g] = o
                    // Clearing the old slot leaves no reference beyond the new size.
                    values[i] = null
                }

                g++
            }
            i++
        }

        array.garbage = false
        array.size = g
    }
}
