/*
 * Runs one posted job chosen by type, casting target to the class that job needs; a target of any
 * other class throws ClassCastException. Type 0 settles the stop details app bar and recomputes
 * its height from the header, card and recycler. Type 1 updates a SideSheetBehavior, type 2 runs a
 * task on a one-off executor, and 21 hides a progress bar. The remaining types, including every
 * value above 28 or below 0, call into media player and ad SDK classes.
 */
package ui.stopdetails

import N1.K_2
import android.content.Context
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import androidx.media3.exoplayer.drm.DefaultDrmSession
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.amazon.device.ads.DTBAdRequest
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.appodeal.ads.utils.i_2
import com.google.android.material.sidesheet.SideSheetBehavior
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.C9_2
import com.inmobi.media.G0_2
import com.inmobi.media.Kb
import com.inmobi.media.M6_2
import com.inmobi.media.P
import com.inmobi.media.X0_2
import com.inmobi.media.i5_2
import com.inmobi.media.k5_2
import com.inmobi.media.l2_2
import com.inmobi.media.p5_2
import com.inmobi.media.q1_2
import com.inmobi.media.u9_2
import com.inmobi.media.vc
import com.inmobi.media.wc
import com.inmobi.media.y5_2
import com.welnotor.welnotor.ui.home.stop.details.StopDetailsFragment
import io.bidmachine.rendering.ad.view.AdView
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class PostedTask(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val fragment = target as StopDetailsFragment
                // A job posted before the view was destroyed does nothing once the view is gone.
                if (fragment.view == null) return

                val interpolatedProgress = fragment.binding.motionLayout.progress

                // Settle the app bar to match the current collapse progress
                if (interpolatedProgress >= 1F) {
                    // At progress 1 or above, f gets false as its first argument; between 0 and 1
                    // it gets true; at 0 it isn't called.
                    fragment.binding.appBar.f(false, false, true)
                } else if (interpolatedProgress > 0F) {
                    fragment.binding.appBar.f(true, false, true)
                }

                K_2.a(fragment.binding.appBar, null)

                // Resulting height: collapsing part, card and recycler
                val layoutParams = fragment.binding.appBar.layoutParams
                val collapsingTopEdge = fragment.binding.motionLayout.top
                val collapsingBottomEdge = collapsingTopEdge + fragment.binding.header.height
                val card = fragment.binding.card
                val parent = card.parent
                // Throws IllegalArgumentException if the card's parent is not a View.
                require(parent is View) { "Parent should be View" }
                // Measure the card on the parent's width, fall back to its current height
                card.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        parent.width,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        parent.height * 2,
                        View.MeasureSpec.AT_MOST
                    )
                )
                // A measured height of 0 counts as no result.
                val sheetContentHeight = card.measuredHeight.takeIf { it > 0 } ?: card.height
                val recycler = fragment.binding.recycler
                // For example, a motion layout top of 0, a header of 200, a card of 300 and a
                // recycler of 1000 give an app bar height of 1500.
                layoutParams.height =
                    recycler.height + collapsingBottomEdge + sheetContentHeight
            }
            1 -> {
                val tracker = target as SideSheetBehavior.b_2
                tracker.b = false
                val behavior = tracker.`this$0`
                val dragHelper = behavior.i

                // If the helper exists and f returns true, the tracker calls a again with its
                // stored a; otherwise s runs only when h is 2.
                if (dragHelper != null && dragHelper.f()) {
                    tracker.a(tracker.a)
                } else if (behavior.h == 2) {
                    behavior.s(tracker.a)
                }
            }
            2 -> {
                // Zero core threads and a zero keep-alive mean a single worker starts for this one
                // task and ends once the queue is empty; a new executor is built on every run.
                ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                    .execute(D1.d_2(target as Context, 0))
            }
            3 -> {
                (target as DefaultDrmSession).a(null)
            }
            4 -> {
                (target as F4.e_2).t(true)
            }
            5 -> {
                InMobiAudio.a(target as InMobiAudio)
            }
            6 -> {
                C9_2.a(target as C9_2)
            }
            7 -> {
                G0_2.a(target as G0_2)
            }
            8 -> {
                Kb.c(target as Kb)
            }
            9 -> {
                M6_2.b(target as M6_2)
            }
            10 -> {
                // Type 10's target is a com.inmobi.media.c_2, passed to P.a.
                P.a(target as com.inmobi.media.c_2)
            }
            // Types 11, 15 and 18 take plain data targets: a String, an ArrayList and a JSONObject
            // respectively.
            11 -> {
                X0_2.b(target as String)
            }
            12 -> {
                com.inmobi.media.b_2.b(target as com.inmobi.media.b_2)
            }
            13 -> {
                i5_2.b(target as i5_2)
            }
            14 -> {
                k5_2.B(target as k5_2)
            }
            15 -> {
                l2_2.a(target as ArrayList<*>)
            }
            16 -> {
                p5_2.a(target as p5_2)
            }
            17 -> {
                q1_2.e(target as q1_2)
            }
            18 -> {
                u9_2.b(target as JSONObject)
            }
            19 -> {
                vc.a(target as wc)
            }
            20 -> {
                y5_2.b(target as y5_2)
            }
            21 -> {
                (target as ContentLoadingProgressBar).visibility = View.GONE
            }
            22 -> {
                AdView.k(target as AdView)
            }
            23 -> {
                ApsInterstitialActivity.b(target as ApsInterstitialActivity)
            }
            24 -> {
                DTBAdMRAIDBannerController.g(target as DTBAdMRAIDBannerController)
            }
            25 -> {
                DTBAdRequest.c(target as DTBAdRequest)
            }
            26 -> {
                AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity)
            }
            27 -> {
                MaxAdPlacer.c(target as MaxAdPlacer)
            }
            // Any type not matched above falls to the final branch, which needs an i_2.a_2 target.
            28 -> {
                (target as com.appodeal.ads.adapters.iab.unified.c_2).a()
            }
            else -> {
                (target as i_2.a_2).d()
            }
        }
    }
}
