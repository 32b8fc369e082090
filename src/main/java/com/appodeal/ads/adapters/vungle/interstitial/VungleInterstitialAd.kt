/*
 * Keeps one ad object per instance and bridges it to the interstitial contract. load creates it
 * from the resumed activity and placement id, attaches a VungleAdListener that forwards events to
 * the callback, and stores it. show plays the stored object only after it reports that it can
 * play. onDestroy detaches the listener and drops the object, so show must follow a successful
 * load.
 */
package com.appodeal.ads.adapters.vungle.interstitial

import android.app.Activity
import com.appodeal.ads.ShowError
import com.appodeal.ads.adapters.vungle.VungleAdListener
import com.appodeal.ads.adapters.vungle.VungleAdUnitParams
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedInterstitial
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.appodeal.ads.unified.UnifiedInterstitialParams
import com.vungle.ads.r_2

class VungleInterstitialAd : UnifiedInterstitial<VungleAdUnitParams>() {
    private var ad: r_2? = null

    override fun load(
        contextProvider: ContextProvider,
        adTypeParams: UnifiedInterstitialParams,
        adUnitParams: VungleAdUnitParams,
        callback: UnifiedInterstitialCallback
    ) {
        val activity = contextProvider.resumedActivity
        // With no resumed activity nothing is created, and any object stored by an earlier load
        // stays in the field.
        if (activity == null) {
            callback.onAdLoadFailed(LoadingError.InternalError)
            return
        }

        val ad = r_2(activity, adUnitParams.placementId)
        ad.adListener = VungleAdListener(callback)
        ad.load()

        this.ad = ad
    }

    override fun show(activity: Activity, callback: UnifiedInterstitialCallback) {
        val ad = ad
        // A null ad means load never got past the activity check or onDestroy already ran.
        if (ad == null || !ad.canPlayAd()) {
            callback.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow)
            return
        }

        this.ad?.play()
    }

    override fun onDestroy() {
        // Detaching the listener first stops late events from reaching the callback after destroy.
        ad?.adListener = null
        ad = null
    }
}
