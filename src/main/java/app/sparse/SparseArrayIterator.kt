/*
 * Iterates a SparseArrayCompat's keys in index order, rereading size on every hasNext call.
 */
package app.sparse

import androidx.collection.SparseArrayCompat as SparseArray2

internal class SparseArrayIterator(private val array: SparseArray2<Any>) : IntIterator() {

    private var index = 0

    override fun hasNext() = index < array.size()

    override fun nextInt() = array.keyAt(index++)
}
