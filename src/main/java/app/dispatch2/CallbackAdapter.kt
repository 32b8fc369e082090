/*
 * Routes callbacks from many listener interfaces through one class. Each instance holds a receiver
 * in target, and, where one method serves several interfaces, an integer kind that selects the
 * branch. Most methods cast target to the type they expect and forward their arguments to it, so
 * each kind must be paired with a target of the matching type or the cast throws
 * ClassCastException. A few methods do their own work: apply encodes session events, commitContent
 * builds received content from an input-method commit, b maps a preference value to a night mode,
 * and handle forwards a provider under a lock.
 */
package app.dispatch2

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.webkit.WebView
import androidx.core.view.h_2
import androidx.media3.common.Player
import androidx.preference.Preference
import app.events.PlayerEventListener
import appcompat.ThemeDelegate
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.amazon.aps.ads.Aps
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.amazon.device.ads.AdRegistration
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.tl
import com.appodeal.ads.services.adjust.AdjustService
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.OnConsentFormDismissedListener
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.mobilefuse.sdk.AdController
import com.mobilefuse.sdk.AdLifecycleEvent
import com.mobilefuse.sdk.AdLifecycleEventListener
import com.mobilefuse.sdk.ExtendedAdType
import com.mobilefuse.sdk.vast.VastAdRenderer
import com.mobilefuse.videoplayer.controller.ExternalFullscreenControlBridge
import com.my.target.InstreamResearch
import com.my.target.e1_2
import com.my.target.n6_2
import com.my.target.nativeads.NativeAppwallAd
import com.my.target.p3_2
import com.my.target.r3_2
import com.my.target.r7_2
import com.my.target.s7_2
import com.my.target.v7_2
import com.my.target.y2_2
import com.my.tracker.obfuscated.b3_2
import com.my.tracker.obfuscated.m2_2
import com.my.tracker.obfuscated.r2_2
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface
import com.welnotor.welnotor.ui.settings.SettingsFragment
import components.DelegatingProviderHandler
import content.ReceivedContent
import deferred.PlaceholderHandler
import deferred.ProviderHandler
import deferred.ValueProvider
import functions.Mapper
import inputcontent.InputContent
import io.bidmachine.TrackEventType
import io.bidmachine.utils.lazy.LazyValue
import java.io.Serializable
import kotlin.jvm.functions.Function0
import kotlin.text.Charsets
import listeners.ListenerRegistry
import sessions.SessionEvent
import sessions.SessionEvents
import tasks.TaskOutcome
import text.CueGroup
import transport.PayloadTransformer
import webmessage.ReplyProxy
import webmessage.WebMessage
import webmessage.WebMessageBridge
import widget.InputEditText

/**
 * One callback object standing in for many listener types; [kind] picks the behaviour
 * where a single method serves several of them, and [target] is the captured receiver.
 */
class CallbackAdapter(val target: Any?, val kind: Int) :
    ListenerRegistry.Event<Any?>, Preference.b_2, Continuation<Any?, Any?>, PayloadTransformer<Any?, Any?>,
    OnCompleteListener<Any?>, ProviderHandler, ApsAsyncUtil.ApsExecutionListener<Any?>, Mapper<Any?, Any?>,
    OnConsentFormDismissedListener, OnAttributionChangedListener, ListenerSet.Event<Any?>, OnSuccessListener<Any?>,
    AdLifecycleEventListener, ExternalFullscreenControlBridge, com.my.tracker.obfuscated.q_2<Any?, Any?>,
    com.my.tracker.obfuscated.f0_2.c_2, WebMessageBridge.Listener, p3_2.b_2, e1_2.a_2,
    com.my.target.x_2.a_2, y2_2.b_2, s7_2.b_2, LazyValue<Any?> {

    constructor(eventTime: PlayerEventListener.EventTime?, target: Any?, kind: Int) : this(target, kind)

    override fun a() {
        (target as r7_2).b()
    }

    /**
     * With kind 7 the input is a session event: it is encoded by the shared encoder, logged, and
     * returned as its UTF-8 bytes. Every other kind passes target and input to
     * AppLovinNativeAdImpl.y and returns its result.
     */
    override fun apply(o: Any?): Any? {
        when (kind) {
            7 -> {
                val value = o as SessionEvent?
                val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(value)
                Log.d("EventGDTLogger", "Session Event: $encoded")
                val bytes = encoded.toByteArray(Charsets.UTF_8)
                return bytes
            }

            else -> return AppLovinNativeAdImpl.y(target as NativeAdContext?, o as tl?)
        }
    }

    /**
     * Picks a night mode by comparing the new value with two of the fragment's string resources.
     * The first match gives mode 2, the second gives mode 1, and any other value, null included,
     * gives -1. Always returns true.
     */
    override fun b(preference: Preference, newValue: Serializable?): Boolean {
        val dateFormatter = SettingsFragment.dateFormatter
        val fragment = (target as SettingsFragment)
        when (newValue) {
            fragment.getString(2132017783) -> {
                ThemeDelegate.setNightMode(2)
            }

            fragment.getString(2132017782) -> {
                ThemeDelegate.setNightMode(1)
            }

            else -> {
                ThemeDelegate.setNightMode(-1)
            }
        }
        return true
    }

    override fun c() {
        (target as n6_2.e_2).a()
    }

    /**
     * Turns an input-method content commit into a ReceivedContent with source 2 and passes it,
     * with the target edit text, to h_2.n. Returns false early if the permission request fails.
     */
    fun commitContent(inputContent: InputContent, flags: Int, extras: Bundle?): Boolean {
        var bundle = extras
        val sdkInt = Build.VERSION.SDK_INT
        // Permission is requested only on API 25 and above when bit 1 of flags is set. For
        // example, flags 1 requests it and flags 0 skips it. A failure logs a warning and returns
        // false without building any content.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                inputContent.impl.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = inputContent.impl.getContentInfo() as Parcelable?
            bundle = if (bundle == null) {
                Bundle()
            } else {
                Bundle(bundle)
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val impl: InputContent.Impl = inputContent.impl
        val data = ClipData(impl.getDescription(), ClipData.Item(impl.getContentUri()))
        val builder: ReceivedContent.Builder
        // API 31 and above use the platform builder. Older versions set the compat builder's clip
        // and source fields directly, with the same source value 2.
        if (sdkInt >= 31) {
            builder = ReceivedContent.PlatformBuilder(data, 2)
        } else {
            val compatBuilder = ReceivedContent.CompatBuilder()
            builder = compatBuilder
            compatBuilder.clip = data
            compatBuilder.source = 2
        }
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(bundle)
        val content = builder.build()
        // True only when h_2.n returns null.
        return h_2.n(target as InputEditText?, content) == null
    }

    override fun get(): Any? {
        return io.bidmachine.y.a(target as TrackEventType?)
    }

    /**
     * Delivers one player event to listener o, choosing the callback by kind: 0 for loading state,
     * 1 for available commands, 2 for cues and 4 for a generic event. Kinds outside 0 to 4 go to
     * DefaultAnalyticsCollector.j.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val listener = o as Player.Listener
                val playbackStatus = target as PlaybackStatus
                // Both the deprecated and the current loading callbacks get the same value, so a
                // listener overriding either one sees the change.
                listener.onLoadingChanged(playbackStatus.isLoading)
                listener.onIsLoadingChanged(playbackStatus.isLoading)
            }

            1 -> (o as Player.Listener).onAvailableCommandsChanged((target as PlayerCore).availableCommands)
            2 -> (o as Player.Listener).onCues(target as CueGroup?)
            3 -> o as PlayerEventListener
            4 -> (o as PlayerEventListener).onEvent(target as EventDetails?)
            else -> DefaultAnalyticsCollector.j(target as AnalyticsListener.EventTime?, o as AnalyticsListener?)
        }
    }

    @Throws(Throwable::class)
    override fun onAdLifecycleEvent(event: AdLifecycleEvent?, type: ExtendedAdType?, map: Map<*, *>?) {
        (target as AdController).onAdLifecycleEvent(event, type, map)
    }

    /**
     * Null attributions are ignored. Otherwise service.a receives the attribution before the
     * awaiter is released, so that order is kept.
     */
    override fun onAttributionChanged(attribution: AdjustAttribution?) {
        val service = target as AdjustService
        if (attribution != null) {
            service.a(attribution)
            service.a_5.releaseAwaiter()
        }
    }

    /**
     * Kind 9 runs target as a no-argument function. Any other kind completes the target's b source
     * with a null result whether or not task succeeded.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            9 -> {
                val onComplete = target as Function0<*>
                onComplete.invoke()
            }

            else -> (target as com.google.firebase.messaging.H_2.a_2).b.trySetResult(null)
        }
    }

    /**
     * A null error reports a_3.a to the regulator. A non-null error is wrapped in c_2 and reported
     * instead.
     */
    override fun onConsentFormDismissed(e: ConsentManagerError?) {
        val regulator = target as com.appodeal.ads.regulator.c_2
        if (e == null) {
            regulator.a(com.appodeal.ads.regulator.a_2.a_3.a)
            return
        }
        regulator.a(com.appodeal.ads.regulator.a_2.c_2(e))
    }

    override fun onExecutionCompleted(result: ApsResult?, o: Any?) {
        Aps.a(target as ApsInitializationListener?, result, o as AdRegistration?)
    }

    override fun onFullscreenChangeStarted(fullscreen: Boolean, function: () -> Unit) {
        VastAdRenderer.d(target as VastAdRenderer?, fullscreen, function)
    }

    override fun onPostMessage(
        view: WebView,
        message: WebMessage,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: ReplyProxy
    ) {
        (target as WebViewBridgeInterface).onHandleCallback(view, message, sourceOrigin, isMainFrame, replyProxy)
    }

    /**
     * The value is used only when the target's f.b() check is true. In that case a null value
     * throws NullPointerException at the !! operator.
     */
    override fun onSuccess(o: Any?) {
        val value = o as com.google.firebase.messaging.D_2?
        if ((target as FirebaseMessaging).f.b()) {
            value!!.i()
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            // Kind 6 ignores task and returns the result of the task held in target. Reading that
            // result throws if the held task has not completed.
            6 -> return (target as Task<*>).result as TaskOutcome?
            else -> {
                // Other kinds copy task's outcome into the target completion source: its result on
                // success, or its exception on failure. A failed task with no exception leaves the
                // source untouched, and null is always returned.
                val successful = task.isSuccessful
                @Suppress("UNCHECKED_CAST")
                val source = target as TaskCompletionSource<Any?>
                if (successful) {
                    source.trySetResult(task.result)
                } else if (task.exception != null) {
                    source.trySetException(task.exception!!)
                }
                return null
            }
        }
    }

    /**
     * Kind 23 forwards to InstreamResearch and every other kind forwards to NativeAppwallAd,
     * casting result to the type each one expects.
     */
    override fun a(result: com.my.target.t_2?, error: com.my.target.m_2?) {
        when (kind) {
            23 -> (target as InstreamResearch).a(result as r3_2?, error)
            else -> (target as NativeAppwallAd).a(result as v7_2?, error)
        }
    }

    override fun a(o: Any?, o1: Any?) {
        val first = o as r2_2?
        val second = o1 as b3_2?
        (target as m2_2).b(first, second)
    }

    override fun a(list: List<*>?) {
        (target as com.my.tracker.obfuscated.o0_2).b(list)
    }

    override fun a(value: Boolean) {
        (target as y2_2).a(value)
    }

    override fun handle(provider: ValueProvider?) {
        val holder = target as DelegatingProviderHandler
        // The lock makes the placeholder check, the queueing and the delegate call one step
        // relative to any code synchronized on the same holder.
        synchronized(holder) {
            // While only a placeholder is set, the provider is also kept for later replay.
            if (holder.delegate is PlaceholderHandler) {
                holder.pending.add(provider)
            }
            // The provider reaches the current delegate in both cases, including while a
            // placeholder is set.
            holder.delegate.handle(provider)
        }
    }
}
