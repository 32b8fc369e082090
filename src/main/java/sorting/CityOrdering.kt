package sorting

import com.welnotor.welnotor.data.model.City

/**
 * The order of the city list: by name.
 */
class CityOrdering<T : City> : Comparator<T> {
    override fun compare(a: T, b: T): Int = a.name.compareTo(b.name)
}
