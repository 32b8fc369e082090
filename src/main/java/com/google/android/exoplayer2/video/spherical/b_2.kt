/*
 * A Runnable that works like a switchboard: b_4 picks a case, and the target c and argument d are
 * cast to that case's types and forwarded to one callback, such as a player dispatcher, an ad
 * listener or an initializer. Some cases do their work inline: completing a TaskCompletionSource,
 * invoking a session callback, requeuing processed events under a shared retry cap, and
 * registering temperature-sensor breadcrumbs once under a lock. Any code above 28, or below 0,
 * reaches the else branch, so callers must pair each code with objects of the matching types or
 * the casts throw when run() executes.
 */
package com.google.android.exoplayer2.video.spherical

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.Pair
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.n_2
import com.mobilefuse.sdk.MobileFuseOmniAd
import com.mobilefuse.sdk.MobileFuseRewardedAd
import com.my.target.n6_2
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.vungle.ads.VungleError
import com.vungle.ads.d_2
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.VungleInternal
import com.vungle.ads.k_2
import sessions.Session
import sessions.SessionManager
import events.EventFilter
import io.bidmachine.A_2
import io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.e_2
import io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.a_2
import io.bidmachine.media3.common.AdPlaybackState
import io.bidmachine.media3.exoplayer.DecoderCounters
import io.bidmachine.media3.exoplayer.ExoPlayerImplInternal
import io.bidmachine.media3.exoplayer.MediaSourceList
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener
import io.bidmachine.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker
import io.bidmachine.media3.exoplayer.offline.DownloadService
import io.bidmachine.media3.exoplayer.source.ads.AdsMediaSource
import io.bidmachine.media3.exoplayer.video.VideoRendererEventListener
import io.bidmachine.media3.extractor.SeekMap
import io.bidmachine.rendering.ad.fullscreen.FullScreenAd
import io.sentry.SentryOptions
import io.sentry.android.core.TempSensorBreadcrumbsIntegration

/**
 * Runnable that dispatches one of several callbacks, chosen by [b_4],
 * to the target [c] with the argument [d].
 */
class b_2(
    val b_4: Int,
    val c: Any?,
    val d: Any?,
) : Runnable {

    override fun run() {
        when (b_4) {
            0 -> SphericalGLSurfaceView.b(c as SphericalGLSurfaceView,
                d as SurfaceTexture
            )
            // The task is completed with the value returned by n_2.m(). An Exception thrown by m()
            // completes the task exceptionally instead of escaping run(), so code waiting on the
            // task still receives an outcome in that case.
            1 -> {
                val completion = d as TaskCompletionSource<Any?>
                val messaging = c as n_2
                try {
                    completion.setResult(messaging.m())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            2 -> MobileFuseOmniAd.e(c as MobileFuseOmniAd,
                d as MobileFuseOmniAd.AdState
            )
            3 -> MobileFuseRewardedAd.b(c as MobileFuseRewardedAd,
                d as MobileFuseRewardedAd.Listener
            )
            4 -> ShowOperationState.b(c as ShowOperationState,
                d as String
            )
            5 -> d_2.b.f(c as d_2,
                d as VungleError
            )
            6 -> VungleInitializer.a(c as VungleInitializer,
                d as VungleError
            )
            // The target here is cast to k_2, not to VungleInternal, and it is passed to the
            // static VungleInternal.a together with a Lazy.
            7 -> VungleInternal.a(c as k_2,
                d as Lazy<*>
            )
            8 -> (c as n6_2.d_2).a(d as String)
            9 -> {
                val callback = c as Session.Callback
                val manager = d as SessionManager
                val session = manager.session
                callback.call()
            }
            // Here c is a nullable event id and d is the list of processed events. Ids in
            // excludedEventIds, and ids missing from requeueEventIds, cause no change at all.
            10 -> {
                val processedEvents = d as List<*>
                val excluded = EventFilter.excludedEventIds
                val eventId = c as Int?
                if (!excluded.contains(eventId)) {
                    if (EventFilter.requeueEventIds.contains(eventId)) {
                        // Requeued events are dropped once they have been requeued too often
                        if (EventFilter.requeueCount >= 5) {
                            // requeueCount lives on EventFilter and is shared by every id.
                            // Starting from 0, five successive requeues raise it to 5; the sixth
                            // arrival then clears all pending events and resets the count to 0.
                            EventFilter.pendingEvents().clear()
                            EventFilter.requeueCount = 0
                        } else {
                            // Inserting at index 0 places the processed events, in their original
                            // order, ahead of everything already pending.
                            EventFilter.pendingEvents()
                                .addAll(0, processedEvents)
                            EventFilter.requeueCount++
                        }
                    }
                }
            }
            11 -> A_2.c(c as A_2,
                d as Context
            )
            12 -> io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.c_2.b_2.a(
                c as io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.c_2.b_2,
                d as AdManagerInterstitialAd
            )
            13 -> e_2.c_2.a(c as e_2.c_2,
                d as AdValue
            )
            14 -> io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.c_2.b_2.a(
                c as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.c_2.b_2,
                d as AdManagerInterstitialAd
            )
            15 -> a_2.b_2.b(c as a_2.b_2,
                d as LoadAdError
            )
            16 -> io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.c_2.c_3.a(
                c as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.c_2.c_3,
                d as AdValue
            )
            17 -> io.bidmachine.media3.exoplayer.r_2.a(c as io.bidmachine.media3.exoplayer.r_2,
                d as ExoPlayerImplInternal.PlaybackInfoUpdate
            )
            18 -> MediaSourceList.a_2.d(c as MediaSourceList.a_2,
                d as Pair<*, *>
            )
            19 -> AudioRendererEventListener.EventDispatcher.j(
                c as AudioRendererEventListener.EventDispatcher,
                d as DecoderCounters
            )
            20 -> DrmSessionEventListener.EventDispatcher.d(
                c as DrmSessionEventListener.EventDispatcher,
                d as DrmSessionEventListener
            )
            21 -> DefaultHlsPlaylistTracker.c_2.a(c as DefaultHlsPlaylistTracker.c_2,
                d as Uri
            )
            22 -> DownloadService.b_2.a(c as DownloadService.b_2,
                d as DownloadService
            )
            23 -> io.bidmachine.media3.exoplayer.source.k_2.d(c as io.bidmachine.media3.exoplayer.source.k_2,
                d as SeekMap
            )
            24 -> AdsMediaSource.c_2.a(c as AdsMediaSource.c_2,
                d as AdPlaybackState
            )
            25 -> VideoRendererEventListener.EventDispatcher.i(
                c as VideoRendererEventListener.EventDispatcher,
                d as DecoderCounters
            )
            26 -> FullScreenAd.i(c as FullScreenAd,
                d as io.bidmachine.rendering.model.Error
            )
            27 -> io.bidmachine.rendering.internal.adform.video.a_2.b_2.a(
                c as io.bidmachine.rendering.internal.adform.video.a_2.b_2,
                d as Uri
            )
            // The Activity is passed to c on the object reached through field a twice from the
            // io.sentry.android.core.b_2 target.
            28 -> (c as io.sentry.android.core.b_2).a.a.c(d as Activity)
            else -> {
                val breadcrumbs = c as TempSensorBreadcrumbsIntegration
                val options = d as SentryOptions
                // Taking breadcrumbs.h makes the check of g and the registration call one atomic
                // step; an integration that has already set g is left untouched. Unlike a
                // SentryAndroidOptions cast, these plain SentryOptions are passed to b as they
                // are.
                synchronized(breadcrumbs.h) {
                    if (!breadcrumbs.g) {
                        breadcrumbs.b(options)
                    }
                }
            }
        }
    }
}
