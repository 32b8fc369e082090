/*
 * Exposes VALUE, read anew from ValueSource on every access.
 */
package app.singleton

object SingletonHolder { val VALUE: Int get() = ValueSource.read() }
