/*
 * Treats two transports as the same item when their ids are equal, ignoring all other fields.
 */
package com.welnotor.welnotor.ui.home.stop.details.directions

import com.welnotor.welnotor.data.model.Transport

object SameTransportId : (Transport, Transport) -> Boolean {

    override fun invoke(t1: Transport, t2: Transport): Boolean {
        return t1.id == t2.id
    }
}
