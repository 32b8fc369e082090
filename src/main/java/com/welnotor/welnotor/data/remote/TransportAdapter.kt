/*
 * Moshi adapter that turns transport code strings into Transport values and writes them back. A
 * code matching a known singleton maps to that object. Anything else becomes Unknown holding the
 * raw text, and output uses code2, so an unknown code is written back unchanged.
 */
package com.welnotor.welnotor.data.remote

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.welnotor.welnotor.data.model.Transport
import com.welnotor.welnotor.data.model.Transport.Bus
import com.welnotor.welnotor.data.model.Transport.RouteTaxi
import com.welnotor.welnotor.data.model.Transport.Subway
import com.welnotor.welnotor.data.model.Transport.Tram
import com.welnotor.welnotor.data.model.Transport.Trolleybus
import com.welnotor.welnotor.data.model.Transport.Unknown

internal object TransportAdapter {

    @FromJson
    fun fromJson(value: String?): Transport? = value?.let { transportCode ->
        when (transportCode) {
            Bus.code -> Bus
            Trolleybus.code -> Trolleybus
            Tram.code -> Tram
            Subway.code -> Subway
            RouteTaxi.code -> RouteTaxi
            else -> Unknown(transportCode)
        }
    }

    @ToJson
    fun toJson(transport: Transport?): String? = transport?.code2
}
