/*
 * Gathers many listener and callback interfaces from ad, media, consent, transport, crash-report
 * and settings code into one class that holds a target object and an integer kind, and forwards
 * each callback to a call on that target. Both values are fixed at construction, so an instance
 * always takes the same branch in the methods that switch on kind, and methods without a switch
 * ignore kind. Each method casts the target to the type it needs, so the target must match the
 * interface the instance is handed out as, or the cast throws ClassCastException. The one method
 * that is not an override, upload, performs a full HTTP POST through the target's transport
 * backend.
 */
package app.dispatch2

import analytics.EventBundleListener
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.View

import androidx.media3.common.n_2
import androidx.preference.Preference

import breadcrumbs.BreadcrumbForwarder

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.adapters.admob.native_ad.UnifiedAdmobNative
import com.appodeal.ads.adapters.applovin.ApplovinNetwork
import com.appodeal.ads.adapters.bidon.BidonNetwork
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl
import com.appodeal.ads.adapters.bidonmediation.interstitial.`AdmobInterstitialImpl$load$requestListener$1`
import com.appodeal.ads.unified.UnifiedNativeCallback
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.OnConsentFormDismissedListener
import com.appodeal.consent.OnConsentFormLoadFailureListener
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.encoders.EncodingException
import com.mobilefuse.sdk.MobileFuseBannerAd
import com.mobilefuse.sdk.MobileFuseInterstitialAd
import com.mobilefuse.sdk.MobileFuseOmniAd
import com.mobilefuse.sdk.MobileFuseRewardedAd
import com.mobilefuse.sdk.internal.AdRefresher
import com.mobilefuse.sdk.internal.Callback
import com.mobilefuse.sdk.omid.viewtree.ViewTreeInspector
import com.mobilefuse.sdk.vast.VastAdRenderer
import com.my.target.a1_2
import com.my.target.c5_2
import com.my.target.d5_2
import com.my.target.l7_2
import com.my.target.m_2
import com.my.target.na_2
import com.my.target.nativeads.NativeBannerAd
import com.my.target.qa_2
import com.my.target.t_2
import com.my.target.u8_2
import com.my.target.y2_2
import com.my.target.z0_2
import com.welnotor.welnotor.BuildConfig
import com.welnotor.welnotor.R
import com.welnotor.welnotor.data.model.City
import com.welnotor.welnotor.ui.settings.SettingsFragment

import configfetch.CacheMergeContinuation
import configfetch.ConfigStore

import crashlog.CrashLogger
import crashreports.SessionReport

import events.ListenerEvents

import intents.emailIntent
import intents.startActivitySafely

import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.NetworkAdapter
import io.bidmachine.NetworkConfig
import io.bidmachine.NetworkRegistry
import io.bidmachine.f0_2
import io.bidmachine.h_2
import io.bidmachine.utils.BMError
import io.bidmachine.utils.lazy.LazyValue

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import jsonencoding.JsonEncoderContext

import org.zaldetra.sdk.config.InitializationCallback

import transport.HttpTransportBackend
import transportlog.TransportLog
import transportmodel.ServerReply

/**
 * Shared callback implementation: every listener method forwards to [target],
 * with [kind] selecting the branch where one method serves several callers.
 */
class TaskDispatcher(
  val target: Any,
  val kind: Int,
) : ListenerEvents.Event<Any?>, Preference.c_2, SuccessContinuation<Any?, Any?>, EventBundleListener,
  NativeAd.OnNativeAdLoadedListener, AppLovinSdk.SdkInitializationListener,
  InitializationCallback, OnPaidEventListener,
  OnConsentFormLoadFailureListener, VideoFrameReleaseHelper.DisplayHelper.Listener, AdRefresher.Listener, Callback<Any?>,
  ViewTreeInspector.ObstructionsChangeListener, z0_2.a_2, c5_2.b_2,
  com.my.target.d_2.a_2, com.my.target.l_2.b_2, com.my.target.w0_2.a_2, y2_2.b_2,
  Continuation<Any?, Any?>, LazyValue<Any?> {

  /**
   * Kind 17 calls a() on the target; every other kind passes the target to the static u8_2.b.
   */
  override fun a() = when (kind) {
    17 -> (target as a1_2).a()
    else -> u8_2.b(target as u8_2)
  }

  /** Sends the gzipped JSON request and maps connection and encoding failures to 500 and 400. */
  @Throws(IOException::class)
  fun upload(request: HttpTransportBackend.Request): HttpTransportBackend.Response {
    // The target must be the transport backend here; its encoder configuration and read timeout
    // shape the request below.
    val backend = target as HttpTransportBackend
    val tag = TransportLog.tagFor("CctTransportBackend")
    if (Log.isLoggable(tag, Log.INFO)) {
      Log.i(tag, String.format("Making request to: %s", request.url))
    }
    val connection = request.url.openConnection() as HttpURLConnection
    // The connect timeout is fixed at 30 seconds, while the read timeout comes from the backend.
    connection.connectTimeout = 30000
    connection.readTimeout = backend.readTimeout
    connection.doOutput = true
    // Redirects are not followed automatically, so 301, 302 and 307 reach the status check below
    // and go back to the caller with their Location.
    connection.instanceFollowRedirects = false
    connection.requestMethod = "POST"
    connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
    // The body is sent as gzip-compressed JSON and a gzip reply is accepted; the read path below
    // unwraps gzip only when the reply's Content-Encoding header says gzip.
    connection.setRequestProperty("Content-Encoding", "gzip")
    connection.setRequestProperty("Content-Type", "application/json")
    connection.setRequestProperty("Accept-Encoding", "gzip")
    // The API key header is added only when the request carries a key.
    val apiKey = request.apiKey
    if (apiKey != null) {
      connection.setRequestProperty("X-Goog-Api-Key", apiKey)
    }
    // Only the write phase is guarded. ConnectException and UnknownHostException are IOException
    // subclasses, so they are caught first and reported as 500, while other write failures become
    // 400. Errors while reading the status or body after this block propagate to the caller, as
    // the @Throws declares.
    try {
      // The nested use blocks close the gzip stream before the connection stream, which writes the
      // gzip trailer, so the body is complete before responseCode is read.
      connection.outputStream.use { outputStream ->
        GZIPOutputStream(outputStream).use { stream ->
          val writer = BufferedWriter(OutputStreamWriter(stream))
          val config = backend.dataEncoder.config
          val context = JsonEncoderContext(
            writer,
            config.objectEncoders,
            config.valueEncoders,
            config.fallbackEncoder,
            config.ignoreNullValues,
          )
          // The request body is encoded straight into the compressed stream with the backend's
          // encoders; finish and flush push the buffered JSON down before the gzip stream closes.
          context.encode(request.body)
          context.finish()
          context.jsonWriter.flush()
        }
      }
    } catch (e: ConnectException) {
      TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
      return HttpTransportBackend.Response(500, null, 0L)
    } catch (e: UnknownHostException) {
      TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
      return HttpTransportBackend.Response(500, null, 0L)
    } catch (e: EncodingException) {
      TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
      return HttpTransportBackend.Response(400, null, 0L)
    } catch (e: IOException) {
      TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
      return HttpTransportBackend.Response(400, null, 0L)
    }

    val responseCode = connection.responseCode
    val statusTag = TransportLog.tagFor("CctTransportBackend")
    if (Log.isLoggable(statusTag, Log.INFO)) {
      Log.i(statusTag, String.format("Status Code: %d", responseCode))
    }
    TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
    TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
    // A redirect returns its status with the Location header as a URL and a zero wait.
    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
      val location = connection.getHeaderField("Location")
      return HttpTransportBackend.Response(responseCode, URL(location), 0L)
    }
    // Any other non-200 status, for example 404 or 503, comes back with no URL and a zero wait,
    // leaving the decision to the caller.
    if (responseCode != 200) {
      return HttpTransportBackend.Response(responseCode, null, 0L)
    }
    connection.inputStream.use { inputStream ->
      val stream: InputStream =
        if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream) else inputStream
      stream.use {
        // Only a 200 reply is parsed; the server's wait time in milliseconds becomes the third
        // value of the response.
        val waitMillis = ServerReply.parse(BufferedReader(InputStreamReader(it))).waitMillis
        return HttpTransportBackend.Response(responseCode, null, waitMillis)
      }
    }
  }

  /**
   * Ignores kind and calls b() on the target.
   */
  override fun c() = (target as c5_2).b()

  /**
   * The string value goes with the target to a static method of the ad type chosen by kind: 13
   * interstitial, 14 omni, anything else rewarded.
   */
  override fun call(value: Any?) = when (kind) {
    13 -> MobileFuseInterstitialAd.e(target as MobileFuseInterstitialAd, value as String)
    14 -> MobileFuseOmniAd.i(target as MobileFuseOmniAd, value as String)
    else -> MobileFuseRewardedAd.d(target as MobileFuseRewardedAd, value as String)
  }

  /**
   * Computes the lazy value by kind: 26 from an error, 27 from an ad request, 28 from a network
   * config, otherwise from a network adapter. The target must be of the matching type.
   */
  override fun get(): Any? = when (kind) {
    26 -> h_2.d_2.e(target as BMError)
    27 -> BidMachineFetcher.b(target as AdRequest)
    28 -> f0_2.e(target as NetworkConfig)
    else -> NetworkRegistry.c_2.a(target as NetworkAdapter)
  }

  /**
   * Passes the current media metadata of the callbacks' outer object to the given listener.
   */
  override fun invoke(listener: Any?) = (listener as n_2.c_2)
    .onMediaMetadataChanged((target as PlayerController.Callbacks).outer.mediaMetadata)

  override fun onAdRefresh() = MobileFuseBannerAd.b(target as MobileFuseBannerAd)

  override fun onChanged(obstructions: List<View>?) =
    VastAdRenderer.b(target as VastAdRenderer, obstructions)

  /**
   * This Unit.also wrapper and the similar ones below run the call for its effect and return Unit
   * whatever the call yields.
   */
  override fun onConsentFormLoadFailure(e: ConsentManagerError?) =
    Unit.also { ConsentManager.a(target as OnConsentFormDismissedListener, e) }

  override fun onDefaultDisplayChanged(display: Display?) =
    Unit.also {
      VideoFrameReleaseHelper.a(
        target as VideoFrameReleaseHelper,
        display
      )
    }

  override fun onFinished() {
    (target as BidonNetwork.a).invoke()
  }

  override fun onNativeAdLoaded(star: NativeAd) =
    Unit.also { UnifiedAdmobNative.g(target as UnifiedNativeCallback, star) }

  override fun onPaidEvent(adValue: AdValue) =
    `AdmobInterstitialImpl$load$requestListener$1`.b(target as AdmobInterstitialImpl, adValue)

  override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) = Unit.also {
    ApplovinNetwork.a(target as AdNetworkInitializationListener, configuration)
  }

  @Suppress("UNCHECKED_CAST")
  override fun then(task: Task<Any?>): Any? = when (kind) {
    // Kind 23 turns a crash-report enqueue task into a Boolean. The result is true after a
    // success, even when the report file cannot be deleted, since that case only logs a warning.
    // It is false after a failure, with the task's exception logged.
    23 -> {
      if (task.isSuccessful) {
        val result = task.result as SessionReport
        val logger = CrashLogger.instance
        logger.debug("Crashlytics report successfully enqueued to DataTransport: " + result.reportId())
        val file = result.reportFile()
        if (file.delete()) {
          logger.debug("Deleted report file: " + file.path)
        } else {
          logger.warn(null, "Crashlytics could not delete report file: " + file.path)
        }
        true
      } else {
        Log.w(
          "FirebaseCrashlytics",
          "Crashlytics report could not be enqueued to DataTransport",
          task.exception,
        )
        false
      }
    }
    else -> {
      // Any other kind mirrors the task onto a TaskCompletionSource; the try variants do nothing
      // if the source is already complete, so a second completion is ignored.
      if (task.isSuccessful) {
        (target as TaskCompletionSource<Any?>).trySetResult(task.result)
      } else {
        // A task that ended without an exception, as a cancelled task does, returns null here
        // without completing the source.
        val exception: Exception = task.exception ?: return null
        (target as TaskCompletionSource<Any?>).trySetException(exception)
      }
      // The value returned is always null in this branch; the outcome travels only through the
      // completion source.
      null
    }
  }

  override fun a(context: Context?) =
    (target as d5_2).a(context)

  override fun onEventBundle(bundle: Bundle) =
    Unit.also { (target as BreadcrumbForwarder).listener.onEventBundle(bundle) }

  override fun a(
    i: t_2?,
    j: m_2?,
  ) = when (kind) {
    // Kind 20 calls the target's own a with the first argument cast to qa_2; other kinds pass it,
    // cast to l7_2, to a static method. A non-null argument of the wrong type throws
    // ClassCastException.
    20 -> (target as na_2).a(i as qa_2?, j)
    else -> NativeBannerAd.a(target as NativeBannerAd, i as l7_2?, j)
  }

  /**
   * The target must be a CountDownLatch; the latch and the Boolean both go to a static helper.
   */
  override fun a(
    value: Boolean,
  ) = y2_2.a(target as CountDownLatch, value)

  override fun a(preference: Preference) {
    (target as SettingsFragment).run {
      // Reads the currently selected city from the view model's state; with no city, both the name
      // and the downloaded version are null.
      val city: City? = viewModel.value.container.stateFlow.value.city
      val cityName = city?.name
      val versionTs = city?.versionDownloaded?.toString()

      // The subject template is filled with the city name, downloaded version, app version, device
      // model and OS release; a null argument is formatted as the text null by the standard
      // formatter.
      val subject = getString(R.string.settings_issue_subject, cityName, versionTs, BuildConfig.VERSION_NAME, Build.MODEL, Build.VERSION.RELEASE)
      val intent = emailIntent(subject, getString(R.string.settings_issue_email))

      startActivitySafely(intent)
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun then(input: Any?): Task<Any?> {
    // The input value is ignored, and each call starts fresh loads of both caches.
    val configStore = target as ConfigStore
    val task = configStore.primaryCache.load()
    val task1 = configStore.secondaryCache.load()
    // whenAllComplete waits until both loads finish, whether they succeed or fail, so the merge
    // step always runs.
    val task2 = Tasks.whenAllComplete(task, task1)
    // The merge continuation gets the store and both original tasks, so it can inspect each load's
    // own outcome rather than the combined result.
    val continuation = CacheMergeContinuation(0, configStore, task, task1)
    // The merge runs on the store's executor, and its task becomes the result of this
    // continuation.
    return task2.continueWithTask(configStore.executor, continuation) as Task<Any?>
  }
}
