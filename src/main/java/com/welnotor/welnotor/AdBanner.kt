/*
 * Adds an ad banner view to the binding's container, sizes it as an anchored adaptive banner for
 * the available width, loads an ad, and shows the container only once an ad has loaded and the
 * caller's check still passes. Load and setup failures are logged. Non-network load failures and
 * setup exceptions are also reported as analytics events tagged with the unit id, which is read
 * back by finding the view through its fixed id.
 */
package com.welnotor.welnotor

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.welnotor.welnotor.databinding.BannerBinding
import dev.chrisbanes.insetter.applyInsetter
import logging.Log

fun BannerBinding.loadAndShowIf( // ktlint-disable function-signature
    isVisible: () -> Boolean
) {
    try {
        val adView = AdView(root.context).also {
            // The fixed id is what findAdBanner and getAdUnitId use to find this view again from
            // the root.
            it.id = R.id.ad_banner_id
            container.addView(
                it,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
            // Pads the banner's bottom by the navigation bar inset, so the ad sits above the
            // system navigation bar.
            it.applyInsetter {
                type(navigationBars = true) {
                    padding(bottom = true)
                }
            }
        }
        adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        // If no display can be found, adSizeFor returns AdSize.INVALID.
        adView.setAdSize(adSizeFor())

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // The check runs when the ad arrives, not when loading starts, so a banner that
                // became unwanted in between stays hidden; nothing here ever hides the container
                // again.
                if (isVisible()) {
                    container.visibility = View.VISIBLE
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e("AdBanner onAdFailedToLoad $adError")
                // Network failures are not reported
                if (adError.code != AdRequest.ERROR_CODE_NETWORK_ERROR &&
                    !adError.message.contains("No address associated with hostname")
                ) {
                    Analytics.Event.ERROR_AD_BANNER_LOAD.log(
                        "unit" to getAdUnitId(),
                        "message" to adError.message,
                        "code" to adError.code,
                        "domain" to adError.domain
                    )
                }
            }
        }
    } catch (e: Throwable) {
        // Any throwable during setup lands here; the unit id is null if the view was never added
        // to the layout.
        Log.e(e, "AdBanner loadAndShowIf failed")
        Analytics.Event.ERROR_AD_BANNER_SHOW.log(e, "unit" to getAdUnitId())
    }
}

@Suppress("DEPRECATION")
fun BannerBinding.adSizeFor(): AdSize {
    val display = when {
        // From R on, the display comes from the context itself. Older releases need an Activity's
        // window manager, so any other context gives null and INVALID.
        // A context with no display of its own (such as a test host's activity) falls back to the
        // window manager's.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            runCatching { root.context.display }.getOrNull()
                ?: (root.context as? Activity)?.windowManager?.defaultDisplay
        }

        else -> {
            (root.context as? Activity)?.windowManager?.defaultDisplay
        }
    }
    return if (display != null) {
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        // Falls back to the screen width while the layout is not measured yet
        val widthPixels = root.width
            .toFloat().let {
                if (it == 0f) {
                    outMetrics.widthPixels.toFloat()
                } else {
                    it
                }
            }
        // For example, a 1080 px width at density 2.75 gives 392.7, which toInt truncates to 392
        // dp.
        val widthDp = (widthPixels / outMetrics.density).toInt()
        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(root.context, widthDp)
    } else {
        AdSize.INVALID
    }
}

/**
 * Gives null when no banner view exists yet or the lookup throws.
 */
fun BannerBinding.getAdUnitId() = try {
    findAdBanner()?.adUnitId
} catch (e: Throwable) {
    Log.e(e, "AdBanner getting adUnitId failed")
    null
}

fun BannerBinding.findAdBanner(): AdView? = root.findViewById(R.id.ad_banner_id)
