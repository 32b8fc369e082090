// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads): MobileAds, AdView, AdRequest,
// AdSize, AdListener and LoadAdError, with only the members the app calls. There is no ad server here: the
// view shows nothing, and every load reports "no fill" to the view's listener, as the real service does when
// it has no ad to give. It logs under the tag "Ads", as the real SDK does.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout

private const val TAG = "Ads"

object MobileAds {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun initialize(context: Context) {
        if (!initialized) {
            initialized = true
            Log.i(TAG, "Initialised for ${context.packageName}")
        }
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}

class AdSize(val width: Int, val height: Int) {
    override fun toString() = "${width}x$height"

    companion object {
        @JvmField
        val INVALID = AdSize(0, 0)

        /** An anchored banner as wide as asked, 15% of the screen's height, between 50 and 90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            if (width <= 0) return INVALID
            val screenHeight = context.resources.configuration.screenHeightDp
            return AdSize(width, (screenHeight * 15 / 100).coerceIn(50, 90))
        }
    }
}

class LoadAdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "LoadAdError(code=$code, message=$message, domain=$domain)"
}

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var size: AdSize? = null
    private val handler = Handler(Looper.getMainLooper())
    private var destroyed = false

    fun setAdSize(size: AdSize) {
        this.size = size
    }

    /** Answers on the main thread after the call returns, as the service does: there is no ad to fill it. */
    fun loadAd(request: AdRequest) {
        Log.i(TAG, "Loading ad unit $adUnitId ($size)")
        handler.post {
            if (destroyed) return@post
            val error = LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")
            Log.i(TAG, "Ad failed to load : ${error.code}")
            adListener?.onAdFailedToLoad(error)
        }
    }

    fun pause() {
        Log.i(TAG, "Ad paused: $adUnitId")
    }

    fun resume() {
        Log.i(TAG, "Ad resumed: $adUnitId")
    }

    fun destroy() {
        destroyed = true
        handler.removeCallbacksAndMessages(null)
        Log.i(TAG, "Ad destroyed: $adUnitId")
    }
}
