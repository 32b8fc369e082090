package app.errors.code

import by.shostko.errors.Error

// --- Error API ---
internal fun Throwable.asError(): Error {
	return Error.a(this)
}

/**
 * Unlike asError, this takes an ErrorCode and returns the narrower Error.Child type.
 */
internal fun Throwable.wrap(code: ErrorCode): Error.Child {
	return Error.c(this, code)
}
