package Z9

import S9.f_2
import kotlin.reflect.KClass

sealed class c_2 {
    /**
     * a() looks up by class, b() by serialized name, c() by the value's runtime class.
     */
    abstract fun <T : Any> a(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<S9.b_2<*>>
    ): S9.b_2<T>?

    abstract fun b(
        serializedClassName: String?,
        baseClass: KClass<*>
    ): S9.a_2<*>?

    abstract fun <T : Any> c(
        baseClass: KClass<in T>,
        value: T
    ): f_2<T>?
}
