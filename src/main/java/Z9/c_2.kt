/*
 * Lookup contract: a serializer by class and type-argument serializers, a deserializer by serial
 * name under a base class, and a serializer for a value under its base.
 */
package Z9

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlin.reflect.KClass

sealed class c_2 {
    abstract fun <T : Any> a(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>>
    ): KSerializer<T>?

    abstract fun b(
        serializedClassName: String?,
        baseClass: KClass<*>
    ): DeserializationStrategy<*>?

    abstract fun <T : Any> c(
        baseClass: KClass<in T>,
        value: T
    ): SerializationStrategy<T>?
}
