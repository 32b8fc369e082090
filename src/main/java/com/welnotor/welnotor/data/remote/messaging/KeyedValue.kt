/*
 * Pairs a fixed key string with an optional string value.
 */
package com.welnotor.welnotor.data.remote.messaging

interface KeyedValue<T> {
    val key: String
    val value: String?
}
