/*
 * Routes clicks by type, casting target to the class that type needs, so a target of any other
 * class throws ClassCastException. Type 0 acts on a StopDetailsFragment, 1 on a BoardFragment, and
 * 2 clears an F4.e_2 holder's text. Types 3 to 13 hand the clicked view to ad SDK and media player
 * classes, and every other value, negatives included, opens a site link from a ForbiddenFragment.
 */
package ui.stopdetails

import android.view.View
import app.util.startActivitySafely
import app.util.viewUrlIntent
import com.inmobi.media.b2_2
import com.my.target.a8_2
import com.my.target.b1_2
import com.my.target.nativeads.views.PromoCardRecyclerView
import com.my.target.o7_2
import com.my.target.z8_2
import com.welnotor.welnotor.R
import com.welnotor.welnotor.ui.forbidden.ForbiddenFragment
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsFragment
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsState
import com.welnotor.welnotor.ui.home.stop.details.board.BoardFragment
import io.bidmachine.media3.ui.PlayerControlView

class ClickRouter(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val fragment = target as StopDetailsFragment
                y1.c_2.a(fragment).l()
            }
            1 -> {
                val fragment = target as BoardFragment
                // The safe call makes this a no-op while the board has no component.
                fragment.component?.onPageSelected(StopDetailsState.Page.ROUTES)
            }
            2 -> {
                // Clear the entered text, then refresh the holder
                val holder = target as F4.e_2
                val editText = holder.i
                // With no text field, neither the clear nor q runs.
                if (editText != null) {
                    editText.text?.clear()
                    holder.q()
                }
            }
            3 -> {
                b2_2.a(target as b2_2, view)
            }
            4 -> {
                com.applovin.impl.mediation.debugger.ui.testmode.a_2.a(
                    target as com.applovin.impl.mediation.debugger.ui.testmode.a_2,
                    view
                )
            }
            5 -> {
                val iabAd = target as com.appodeal.ads.adapters.iab.unified.c_2
                // f is set before h runs, so h already sees it as true.
                iabAd.f = true
                iabAd.h()
            }
            6 -> {
                a8_2.b(target as a8_2, view)
            }
            7 -> {
                (target as b1_2).a(view)
            }
            8 -> {
                (target as o7_2).a(view)
            }
            9 -> {
                (target as z8_2).a(view)
            }
            10 -> {
                PlayerControlView.b(target as PlayerControlView, view)
            }
            11 -> {
                PlayerControlView.h_2.b(target as PlayerControlView.h_2, view)
            }
            12 -> {
                io.bidmachine.rendering.internal.view.d_2.a(
                    target as io.bidmachine.rendering.internal.view.d_2,
                    view
                )
            }
            13 -> {
                (target as PromoCardRecyclerView.PromoCardAdapter).a(view)
            }
            else -> {
                // Any type outside 0 to 13 reaches this branch, so an unexpected type fails on
                // this cast unless the target is a ForbiddenFragment.
                val fragment = target as ForbiddenFragment
                // The link comes from a string resource and is opened through a view intent.
                val uri = fragment.getString(R.string.prompt_genera_site)
                startActivitySafely(fragment, viewUrlIntent(uri))
            }
        }
    }
}
