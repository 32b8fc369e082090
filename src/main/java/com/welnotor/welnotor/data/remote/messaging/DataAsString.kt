/*
 * Wraps a single string value, with equality and copy given by the data class.
 */
package com.welnotor.welnotor.data.remote.messaging

data class DataAsString(val value: String)
