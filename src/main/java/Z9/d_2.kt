/*
 * Shared empty b_2; every lookup through it returns null.
 */
package Z9

object d_2 {
    @JvmField
    val a = b_2(
        emptyMap(),
        emptyMap(),
        emptyMap(),
        emptyMap(),
        emptyMap()
    )
}
