/*
 * Holds a lower and an upper value of one type, with equality and hashing over both fields.
 */
package app.types.approximation

class ApproximationBounds<T>(val lower: T, val upper: T) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApproximationBounds<*>) return false
        if (lower != other.lower) return false
        if (upper != other.upper) return false
        return true
    }

    override fun hashCode(): Int {
        var result = lower?.hashCode() ?: 0
        // Null fields hash as 0. For example, a lower hash of 1 and an upper hash of 2 give 31 * 1
        // + 2 = 33.
        result = 31 * result + (upper?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApproximationBounds(lower=$lower, upper=$upper)"
    }
}
