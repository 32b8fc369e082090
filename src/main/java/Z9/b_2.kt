/*
 * Map-backed c_2: contextual factories keyed by class, polymorphic serializers keyed by base then
 * concrete class or serial name, and per-base default providers tried when no registered entry
 * matches, all held as passed to the constructor.
 */
package Z9

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlin.reflect.KClass

class b_2(
    class2ContextualFactory: Map<KClass<*>, a_2>,
    polyBase2Serializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    polyBase2DefaultSerializerProvider: Map<KClass<*>, Function1<*, SerializationStrategy<*>?>>,
    polyBase2NamedSerializers: Map<KClass<*>, Map<String, KSerializer<*>>>,
    polyBase2DefaultDeserializerProvider: Map<KClass<*>, (String?) -> DeserializationStrategy<*>?>
) : c_2() {

    @JvmField
    val a: Map<KClass<*>, a_2> = class2ContextualFactory

    @JvmField
    val b: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>> = polyBase2Serializers

    @JvmField
    val c: Map<KClass<*>, Function1<*, SerializationStrategy<*>?>> = polyBase2DefaultSerializerProvider

    @JvmField
    val d: Map<KClass<*>, Map<String, KSerializer<*>>> = polyBase2NamedSerializers

    @JvmField
    val e: Map<KClass<*>, (String?) -> DeserializationStrategy<*>?> = polyBase2DefaultDeserializerProvider

    override fun <T : Any> a(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>>
    ): KSerializer<T>? {
        // T is erased, so the as? cast cannot reject a serializer for another type; an
        // unregistered class gives null.
        @Suppress("UNCHECKED_CAST")
        return a[kClass]?.a(typeArgumentsSerializers) as? KSerializer<T>
    }

    /**
     * A named entry wins over the default provider; a null name is still looked up and then passed
     * on.
     */
    override fun b(
        serializedClassName: String?,
        baseClass: KClass<*>
    ): DeserializationStrategy<*>? = d[baseClass]?.get(serializedClassName)
        ?: e[baseClass]?.invoke(serializedClassName)

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> c(
        baseClass: KClass<in T>,
        value: T
    ): SerializationStrategy<T>? = if (baseClass.isInstance(value)) {
        // The match is on the exact runtime class, so a subclass value not registered under
        // baseClass falls through to the default provider.
        b[baseClass]?.get(value::class) as? SerializationStrategy<T>
            ?: (c[baseClass] as? ((T) -> SerializationStrategy<T>?))?.invoke(value)
    } else null
}
