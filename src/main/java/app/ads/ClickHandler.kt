/*
 * One click listener serves many views: kind picks a branch, target is cast to the type that
 * branch expects, and the clicked view is forwarded where a branch needs it. An unlisted kind does
 * nothing, and a target of the wrong type throws ClassCastException at click time.
 */
package app.ads

import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.appodeal.ads.A_2
import com.appodeal.ads.adapters.iab.unified.VideoPlayerActivity
import com.chartboost.sdk.impl.p5_2
import com.inmobi.media.z6_2
import com.my.target.a8_2
import com.my.target.b1_2
import com.my.target.d_2
import com.my.target.nativeads.views.PromoCardRecyclerView
import com.my.target.o7_2
import com.my.target.t8_2
import com.welnotor.welnotor.ui.forbidden.ForbiddenFragment
import com.welnotor.welnotor.ui.home.stop.select.StopSelectFragment
import dispatch.ActionRunnable
import app.util.startActivitySafely
import app.util.viewUrlIntent
import navigation.FragmentNavigation
import widgets.ActionButton

class ClickHandler(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (kind) {
      0 -> {
        val controller = target as p5_2
        val impl = controller.i
        // The ClickUrl is built with false, and the call is skipped when the receiving property is
        // null.
        val url = ClickUrl(controller.g.b, false)
        impl.s?.s(url)
      }
      1 -> FragmentNavigation.controller(target as StopSelectFragment).navigateUp()
      2 -> (target as ActionButton).performAction()
      3 -> z6_2.a(target as z6_2, view)
      4 -> MaxNativeAdView.b(target as MaxNativeAd, view)
      5 -> {
        val activity = target as VideoPlayerActivity
        val videoView = activity.c
        // The position is read only while the video is playing, otherwise 0 is passed; the
        // follow-up runnable is then posted to the UI thread.
        val position = if (videoView != null && videoView.isPlaying) videoView.currentPosition else 0
        activity.d?.c(position, false)
        activity.runOnUiThread(ActionRunnable(activity, 23))
      }
      6 -> (target as A_2).f.invoke()
      7 -> a8_2.a(target as a8_2, view)
      8 -> (target as b1_2).b(view)
      9 -> (target as d_2).a(view)
      10 -> (target as o7_2).e(view)
      11 -> (target as t8_2).a(view)
      12 -> io.bidmachine.rendering.internal.view.d_2.b(target as io.bidmachine.rendering.internal.view.d_2, view)
      13 -> (target as PromoCardRecyclerView.PromoCardAdapter).b(view)
    }
  }
}
