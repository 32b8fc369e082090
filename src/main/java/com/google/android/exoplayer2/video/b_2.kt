/*
 * A Runnable whose run() switches on the integer b_4 and, for each code, casts the stored target
 * c_4 and argument d to the types that code expects before handing them to one callback. Most
 * codes forward directly to player event dispatchers, ad-network listeners or tracker handlers. A
 * few do their work inline: guarded EditText handling, a flush bounded by a shutdown timeout,
 * streaming an envelope to Spotlight, one-time breadcrumb registration under a lock, and updating
 * a cached transaction file. Whoever builds the runnable must pair each code with a target and
 * argument of matching types, because a mismatch surfaces as a ClassCastException only when run()
 * executes, on whatever thread runs it.
 */
package com.google.android.exoplayer2.video

import android.content.Intent
import android.media.AudioTrack
import android.view.View
import android.widget.EditText
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.firebase.messaging.j_2
import com.my.target.s1_2
import com.my.tracker.obfuscated.f0_2
import com.my.tracker.obfuscated.o0_2
import com.my.tracker.obfuscated.q0_2
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleError
import com.vungle.ads.d_2
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.util.f_2
import io.bidmachine.media3.common.util.ConditionVariable
import io.bidmachine.media3.exoplayer.DecoderCounters
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener
import io.bidmachine.media3.exoplayer.audio.DefaultAudioSink
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener
import io.bidmachine.media3.exoplayer.drm.OfflineLicenseHelper
import io.bidmachine.media3.exoplayer.source.MediaSource
import io.bidmachine.media3.exoplayer.source.ads.AdsMediaSource
import io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.e_2
import viewtracking.RoutesSideEffect
import crashguard.CrashGuard
import io.sentry.J_2
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.SpotlightIntegration
import io.sentry.U0_2
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration
import io.sentry.util.k_2
import io.sentry.y
import java.util.zip.GZIPOutputStream
import org.zaldetra.sdk.ads.Ad
import org.zaldetra.sdk.ads.banner.BannerManager
import org.zaldetra.sdk.ads.banner.`BannerManager$showAd$1$1`

/**
 * Runnable that dispatches one of several callbacks, chosen by [b_4],
 * to the target [c_4] with the argument [d].
 */
class b_2(
    val b_4: Int,
    val c_4: Any?,
    val d: Any?,
) : Runnable {

    override fun run() {
        // Codes 0 to 28 have their own branches; every other value, including negatives, falls
        // through to the banner show-ad callback, so that branch's casts apply to any unlisted
        // code.
        when (b_4) {
            0 -> VideoRendererEventListener.EventDispatcher.f(
                c_4 as VideoRendererEventListener.EventDispatcher,
                d as VideoSize
            )
            1 -> VideoRendererEventListener.EventDispatcher.b(
                c_4 as VideoRendererEventListener.EventDispatcher,
                d as Exception
            )
            2 -> (c_4 as j_2).a(d as Intent)
            3 -> com.my.tracker.obfuscated.d_2.a(c_4 as com.my.tracker.obfuscated.d_2,
                d as Intent
            )
            4 -> f0_2.g(c_4 as f0_2,
                d as f0_2.c_2
            )
            5 -> o0_2.b(c_4 as o0_2, d as List<*>)
            6 -> q0_2.d(
                c_4 as q0_2,
                d as ReferrerDetails
            )
            7 -> d_2.c(c_4 as d_2, d as VungleError)
            8 -> NativeAd.b.c(c_4 as NativeAd, d as VungleError)
            9 -> BaseAdLoader.c.b(c_4 as BaseAdLoader,
                d as DownloadRequest
            )
            // This is the one branch whose target is a String rather than a receiver object; the
            // String and the untyped Function1 are both passed to the static f_2.a.
            10 -> f_2.a(c_4 as String, d as Function1<*, *>)
            11 -> (c_4 as s1_2)
                .a(d as HashMap<*, *>)
            // No call is made at all once CrashGuard reports RoutesSideEffect as crashing. Views
            // that are not EditText are ignored without notice, and any Throwable from the handler
            // is handed to CrashGuard instead of propagating out of run().
            12 -> {
                val view = c_4 as View
                val helper = d as RoutesSideEffect
                if (!CrashGuard.isCrashing(RoutesSideEffect::class.java)) {
                    try {
                        if (view is EditText) {
                            helper.handleEditText(view)
                        }
                    } catch (th: Throwable) {
                        CrashGuard.handleThrowable(RoutesSideEffect::class.java, th)
                    }
                }
            }
            13 -> io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.a_2.b_2.b(
                c_4 as io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.a_2.b_2,
                d as LoadAdError
            )
            14 -> e_2.b_2.b(c_4 as e_2.b_2,
                d as LoadAdError
            )
            15 -> io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.a_2.c_2.a(
                c_4 as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.a_2.c_2,
                d as AdValue
            )
            16 -> io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.d_2.b_2.b(
                c_4 as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.d_2.b_2,
                d as LoadAdError
            )
            17 -> io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.c_2.b_2.b(
                c_4 as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.c_2.b_2,
                d as AdManagerInterstitialAd
            )
            18 -> io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.d_2.c_2.a(
                c_4 as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.d_2.c_2,
                d as AdValue
            )
            19 -> AudioRendererEventListener.EventDispatcher.b(
                c_4 as AudioRendererEventListener.EventDispatcher,
                d as DecoderCounters
            )
            20 -> {
                val condition = d as ConditionVariable
                DefaultAudioSink.a(c_4 as AudioTrack, condition)
            }
            21 -> DrmSessionEventListener.EventDispatcher.a(
                c_4 as DrmSessionEventListener.EventDispatcher,
                d as DrmSessionEventListener
            )
            22 -> OfflineLicenseHelper.b(c_4 as OfflineLicenseHelper,
                d as com.google.common.util.concurrent.d_2
            )
            23 -> AdsMediaSource.b_2.a(c_4 as AdsMediaSource.b_2,
                d as MediaSource.MediaPeriodId
            )
            24 -> io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher.f(
                c_4 as io.bidmachine.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher,
                d as Exception
            )
            25 -> {
                // The timeout is read from the options held in field a of the y instance, then
                // passed to J_2.b; neither object is used for anything else here.
                val shutdownTimeoutMillis = (c_4 as y).a.getShutdownTimeoutMillis()
                (d as J_2).b(shutdownTimeoutMillis)
            }
            26 -> {
                val envelope = d as U0_2
                val spotlight = c_4 as SpotlightIntegration
                // There are two nested try blocks. The outer one logs failures while preparing the
                // connection, such as missing options, and the inner one logs failures while
                // writing the envelope.
                try {
                    val options = spotlight.b
                    if (options == null) {
                        // With null options this throw goes straight to the outer catch, so the
                        // failure is logged at ERROR and nothing is sent.
                        throw IllegalArgumentException("SentryOptions are required to send envelopes.")
                    }
                    // An explicit Spotlight connection URL in the options takes precedence.
                    // Without one, the flag k_2.a chooses between two built-in local stream
                    // endpoints.
                    val connection = SpotlightIntegration.i(
                        if (options.getSpotlightConnectionUrl() != null) {
                            spotlight.b.getSpotlightConnectionUrl()
                        } else if (k_2.a) {
                            "http://10.0.2.2:8969/stream"
                        } else {
                            "http://localhost:8969/stream"
                        }
                    )
                    try {
                        // The envelope is serialized through a GZIPOutputStream wrapped around the
                        // connection's output stream. The nested use blocks close the gzip stream
                        // first, which writes its trailer, and then close the underlying stream.
                        connection.getOutputStream().use { outputStream ->
                            GZIPOutputStream(outputStream).use { gzip ->
                                spotlight.b.getSerializer().c(envelope, gzip)
                            }
                        }
                    } catch (th: Throwable) {
                        // A write failure is logged at ERROR and not rethrown, so control still
                        // reaches the finally block.
                        spotlight.c.a(SentryLevel.ERROR,
                            "An exception occurred while submitting the envelope to the Sentry server.",
                            th)
                    } finally {
                        // The response code is read and the connection closed whether or not sending succeeded
                        val responseCode = connection.getResponseCode()
                        spotlight.c.c(SentryLevel.DEBUG, "Envelope sent to spotlight: %d", responseCode)
                        SpotlightIntegration.b(connection)
                    }
                } catch (e: Exception) {
                    spotlight.c.a(
                        SentryLevel.ERROR,
                        "An exception occurred while creating the connection to spotlight.",
                        e
                    )
                }
            }
            27 -> {
                val breadcrumbs = c_4 as SystemEventsBreadcrumbsIntegration
                val options = d as SentryOptions
                // Holding breadcrumbs.h makes the check of g and the call to b a single step
                // relative to other holders of that lock; when g is already true, nothing happens.
                // The options must actually be SentryAndroidOptions, or the cast throws inside the
                // lock.
                synchronized(breadcrumbs.h) {
                    if (!breadcrumbs.g) {
                        breadcrumbs.b(options as SentryAndroidOptions)
                    }
                }
            }
            // With a null transaction name, the cache's field a, the scope-cache folder name and
            // the file name go to io.sentry.cache.b_2.a. With a non-null name, the name and the
            // same file name go to cache.h instead.
            28 -> {
                val cache = c_4 as io.sentry.cache.f_2
                val transaction = d as String?
                if (transaction == null) {
                    io.sentry.cache.b_2.a(cache.a, ".scope-cache", "transaction.json")
                } else {
                    cache.h(transaction, "transaction.json")
                }
            }
            else -> `BannerManager$showAd$1$1`.a(c_4 as BannerManager,
                d as Ad
            )
        }
    }
}
