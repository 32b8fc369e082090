/*
 * Represents a JVM member signature as a name plus a descriptor. Methods join the two directly and
 * fields join them with a colon, and toString returns that same form.
 */
package app.metadata

sealed class JvmMemberSignature {
    data class Method(val name: String, val desc: String) : JvmMemberSignature() {
        override fun asString(): String = name + desc
    }

    data class Field(val name: String, val desc: String) : JvmMemberSignature() {
        override fun asString(): String = "$name:$desc"
    }

    abstract fun asString(): String

    final override fun toString(): String = asString()
}
