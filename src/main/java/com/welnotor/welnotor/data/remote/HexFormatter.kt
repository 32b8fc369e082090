/*
 * Formats a Number's low byte as two lowercase hex digits, so 255 gives "ff".
 */
package com.welnotor.welnotor.data.remote

internal val HexFormatter = { arg: Any ->
    "%02x".format((arg as Number).toByte())
}
