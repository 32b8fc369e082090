package Z9

sealed class a_2 {
    abstract fun a(
        typeArgumentsSerializers: List<S9.b_2<*>>
    ): S9.b_2<*>?

    class b_2 : a_2() {
        override fun a(
            typeArgumentsSerializers: List<S9.b_2<*>>
        ): S9.b_2<*>? = throw NullPointerException()
    }

    /**
     * All a_3 instances are equal to each other, and a() never yields a serializer.
     */
    class a_3 : a_2() {
        override fun a(
            typeArgumentsSerializers: List<S9.b_2<*>>
        ): S9.b_2<*>? = null

        override fun equals(other: Any?): Boolean {
            return other is a_3
        }

        override fun hashCode(): Int = throw NullPointerException()
    }
}
