/*
 * Orders Transport values by ascending id, which sets the order of the routes list.
 */
package com.welnotor.welnotor.ui.home.routes.pages

import com.welnotor.welnotor.data.model.Transport

class TransportComparator : Comparator<Transport> {
    override fun compare(first: Transport, second: Transport): Int {
        return compareValues(first.id, second.id)
    }
}
