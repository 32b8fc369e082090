/*
 * Adapts interface callbacks to a stored `target`, with `kind` selecting the branch in `d`, `get`
 * and `invoke`. Besides forwarding into the SDK, player and Sentry code, it serves UI callbacks.
 * It colours route tabs from the fragment adapter's transports, handles a Favorites toolbar item
 * by navigating, and runs `A_2.d` with a Context. A mismatched `target` type fails with
 * ClassCastException.
 */
package io.bidmachine

import android.content.Context
import android.net.Uri
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.welnotor.welnotor.ui.home.favorites.FavoritesFragment
import com.welnotor.welnotor.ui.home.routes.pages.RoutesPagesFragment
import io.bidmachine.ads.networks.adaptiverendering.e_2
import io.bidmachine.ads.networks.gam.InternalGAMAd
import io.bidmachine.ads.networks.gam.g_2
import io.bidmachine.ads.networks.gam_dynamic.InternalAd
import io.bidmachine.ads.networks.gam_dynamic.WaterfallLoader
import io.bidmachine.media3.common.Format
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.TrackSelectionParameters
import io.bidmachine.media3.common.text.CueGroup
import io.bidmachine.media3.common.util.Clock
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.ExoPlayer
import io.bidmachine.media3.exoplayer.analytics.AnalyticsCollector
import io.bidmachine.media3.exoplayer.source.DefaultMediaSourceFactory
import io.bidmachine.media3.extractor.Extractor
import io.bidmachine.media3.extractor.ExtractorsFactory
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.utils.ThrowableRunnable
import io.bidmachine.utils.lazy.LazyValue
import io.sentry.C0_2
import io.sentry.SentryOptions
import io.sentry.w0_2
import k7.ColorResolver
import app.util.navigateSafely

class r_2(val target: Any, val kind: Int) :
    LazyValue, ThrowableRunnable, Executable,
    M4.Mapper, ListenerSet.Event, ExtractorsFactory, io.sentry.util.f_2.a_2, C0_2.a_2, Toolbar.OnMenuItemClickListener,
    com.google.android.material.tabs.c_2.b_2 {

    /**
     * The `setup` argument is ignored. A new `w0_2` is created and passed to the scope's `l`.
     */
    override fun a(setup: w0_2) {
        val `val` = w0_2()
        (target as io.sentry.H_2).l(`val`)
    }

    override fun apply(o: Any): Any =
            ExoPlayer.Builder.c((target as AnalyticsCollector), (o as Clock))

    /**
     * `position` indexes `adapter.transports`, so an index outside that list throws.
     * `requireContext` throws if the fragment is not attached.
     */
    override fun c(tab: TabLayout.g_2, position: Int) {
        (target as RoutesPagesFragment).run {
            val transport = adapter.transports[position]
            tab.a(ColorResolver.resolve(transport, requireContext()))
        }
    }

    override fun createExtractors(): Array<Extractor> =
            DefaultMediaSourceFactory.a((target as Format))

    /**
     * Kind 15 reads from `SentryOptions`. Any other kind returns the serializer held by the cache
     * object's `b`.
     */
    override fun d(): Any? {
        return when (kind) {
            15 -> SentryOptions.b((target as SentryOptions))
            else -> {
                (target as io.sentry.cache.a_2).b.getSerializer()
            }
        }
    }

    override fun execute(o: Any) {
        (target as com.explorestack.protobuf.adcom.Context.Device.Builder).setCarrier(o as String)
    }

    /**
     * Kinds 9, 8, 7, 6, 5, 3, 1 and 0 have dedicated branches. Any other kind, including 2, 4 and
     * 10 and above, treats `target` as a `WaterfallLoader`.
     */
    override fun get(): Any {
        return when (kind) {
            9 -> InternalAd.h((target as InternalAd))
            8 -> InternalGAMAd.g((target as InternalGAMAd))
            7 -> g_2.b((target as NetworkAdUnit))
            6 -> e_2.e((target as Rendering.Phase.ViewComponent.Layout.Constraint.Anchor))
            5 -> e_2.f((target as Rendering.CacheType))
            3 -> F_2.b_2.a((target as BidToken))
            1 -> BidMachineFetcher.a((target as AdRequest))
            0 -> BidMachine.c((target as Boolean))

            else -> WaterfallLoader.b((target as WaterfallLoader))
        }
    }

    /**
     * Kind 12 sends track selection parameters to a player listener. Any other kind sends a cue
     * group.
     */
    override fun invoke(o: Any) {
        when (kind) {
            12 -> io.bidmachine.media3.exoplayer.r_2.k((target as TrackSelectionParameters), (o as Player.Listener))
            else -> io.bidmachine.media3.exoplayer.r_2.c_2.c((target as CueGroup), (o as Player.Listener))
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        (target as FavoritesFragment).run {
            // Only this item id is consumed; it navigates to the action id through
            // `navigateSafely`. Every other item returns false, leaving it to other handlers.
            if (item.itemId == 2131362945) {
                y1.FragmentNav.findController(this).navigateSafely(w1.ActionDirections(2131363070))
                return true
            }

            return false
        }
    }

    override fun run() {
        A_2.d((target as Context))
    }

    /**
     * Passes this object as the factory together with the URI and response headers, so this
     * overload builds on the Format-based `createExtractors` above.
     */
    override fun createExtractors(uri: Uri, map: MutableMap<String, MutableList<String>>): Array<Extractor> =
            io.bidmachine.media3.extractor.b_2.a(this, uri, map)
}
