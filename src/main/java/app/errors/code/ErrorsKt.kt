/*
 * Extension shortcuts that pass a Throwable to Error.cast and Error.wrap.
 */
package app.errors.code

// --- Error API ---
internal fun Throwable.asError(): Error {
	return Error.cast(this)
}

internal fun Throwable.wrap(code: ErrorCode): Error.Child {
	return Error.wrap(this, code)
}
