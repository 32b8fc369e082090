/*
 * Runs one of four actions picked by the type code, passing the stored integer value after casting
 * the target to that branch's type.
 */
package app.ui.stopselect

import com.applovin.impl.sdk.h_2
import com.inmobi.media.i5_2
import com.my.tracker.obfuscated.j2_2
import com.welnotor.welnotor.ui.home.stop.select.StopSelectFragment

// Shared runnable; [type] selects which handler receives [value].
class DispatchingRunnable(
    val target: Any?,
    val value: Int,
    val type: Int
) : Runnable {
    override fun run() {
        // Every type other than 0, 1 and 2 falls to the else branch rather than being ignored.
        when (type) {
            0 -> {
                val fragment = target as StopSelectFragment
                fragment.resetAppbarHeight(value)
            }
            1 -> i5_2.a(target as i5_2?, value)
            2 -> h_2.b(target as h_2.a_2?, value)
            else -> j2_2.e(target as j2_2?, value)
        }
    }

}
