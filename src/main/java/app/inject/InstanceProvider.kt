package app.inject

/**
 * Gives an instance on each get() (the providers in app/di); it caches nothing by itself.
 */
fun interface InstanceProvider {
    fun get(): Any?
}
