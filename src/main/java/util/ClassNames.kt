package util

/** Class names as analytics reports them. */
object ClassNames {
    fun nameOf(type: Class<*>): String = type.name
}
