/*
 * Wraps any Throwable as an IOException and exposes it as a non-null cause.
 */
package com.welnotor.welnotor.data.remote

import java.io.IOException

class IOExceptionWrapper(override val cause: Throwable) : IOException(cause)
