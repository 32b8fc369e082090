/*
 * Sealed factory turning type-argument serializers into a serializer; a_3 yields null for any
 * arguments and counts every other a_3 as equal.
 */
package Z9

import kotlinx.serialization.KSerializer

sealed class a_2 {
    abstract fun a(
        typeArgumentsSerializers: List<KSerializer<*>>
    ): KSerializer<*>?

    class b_2 : a_2() {
        override fun a(
            typeArgumentsSerializers: List<KSerializer<*>>
        ): KSerializer<*>? = throw NullPointerException()
    }

    class a_3 : a_2() {
        override fun a(
            typeArgumentsSerializers: List<KSerializer<*>>
        ): KSerializer<*>? = null

        override fun equals(other: Any?): Boolean {
            return other is a_3
        }

        override fun hashCode(): Int = throw NullPointerException()
    }
}
