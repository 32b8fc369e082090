package Z9

import S9.f_2
import kotlin.reflect.KClass

class b_2(
    class2ContextualFactory: Map<KClass<*>, a_2>,
    polyBase2Serializers: Map<KClass<*>, Map<KClass<*>, S9.b_2<*>>>,
    polyBase2DefaultSerializerProvider: Map<KClass<*>, Function1<*, f_2<*>?>>,
    polyBase2NamedSerializers: Map<KClass<*>, Map<String, S9.b_2<*>>>,
    polyBase2DefaultDeserializerProvider: Map<KClass<*>, (String?) -> S9.a_2<*>?>
) : c_2() {

    @JvmField
    val a: Map<KClass<*>, a_2> = class2ContextualFactory

    @JvmField
    val b: Map<KClass<*>, Map<KClass<*>, S9.b_2<*>>> = polyBase2Serializers

    @JvmField
    val c: Map<KClass<*>, Function1<*, f_2<*>?>> = polyBase2DefaultSerializerProvider

    @JvmField
    val d: Map<KClass<*>, Map<String, S9.b_2<*>>> = polyBase2NamedSerializers

    @JvmField
    val e: Map<KClass<*>, (String?) -> S9.a_2<*>?> = polyBase2DefaultDeserializerProvider

    override fun <T : Any> a(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<S9.b_2<*>>
    ): S9.b_2<T>? {
        // Only the raw type is checked because T is erased, so the type argument goes unverified.
        @Suppress("UNCHECKED_CAST")
        return a[kClass]?.a(typeArgumentsSerializers) as? S9.b_2<T>
    }

    /**
     * A named serializer wins, and the default provider is asked only when none matches, possibly
     * with a null name.
     */
    override fun b(
        serializedClassName: String?,
        baseClass: KClass<*>
    ): S9.a_2<*>? = d[baseClass]?.get(serializedClassName)
        ?: e[baseClass]?.invoke(serializedClassName)

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> c(
        baseClass: KClass<in T>,
        value: T
    ): f_2<T>? = if (baseClass.isInstance(value)) {
        b[baseClass]?.get(value::class) as? f_2<T>
            ?: (c[baseClass] as? ((T) -> f_2<T>?))?.invoke(value)
    } else null
}
