package com.welnotor.welnotor

import android.view.View
import android.view.ViewTreeObserver
import com.welnotor.welnotor.databinding.BannerBinding
import java.util.WeakHashMap

/**
 * Drives the banner of a screen's `ad` include (AdBanner.kt): loads it when the screen binds it, pauses,
 * resumes and destroys it with the screen, and tells the screen how much room it takes at the bottom.
 */
class AdController {

    private val layoutListeners = WeakHashMap<BannerBinding, ViewTreeObserver.OnGlobalLayoutListener>()

    fun bind(ad: BannerBinding, checker: () -> Boolean) {
        ad.loadAndShowIf(checker)
    }

    /** Calls [onMarginChanged] now and whenever the room the banner takes changes. */
    fun onCreate(ad: BannerBinding, onMarginChanged: () -> Unit) {
        var last = getBottomMargin(ad)
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val margin = getBottomMargin(ad)
            if (margin != last) {
                last = margin
                onMarginChanged()
            }
        }
        layoutListeners.put(ad, listener)?.let { ad.root.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        ad.root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        onMarginChanged()
    }

    fun getBottomMargin(ad: BannerBinding): Int =
        if (ad.container.visibility == View.VISIBLE) ad.container.height else 0

    fun onPause(ad: BannerBinding) = pause(ad)

    fun onResume(ad: BannerBinding) = resume(ad)

    fun onDestroy(ad: BannerBinding) = destroy(ad)

    fun pause(ad: BannerBinding) {
        ad.findAdBanner()?.pause()
    }

    fun resume(ad: BannerBinding) {
        ad.findAdBanner()?.resume()
    }

    fun destroy(ad: BannerBinding) {
        layoutListeners.remove(ad)?.let { ad.root.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        ad.findAdBanner()?.let { banner ->
            banner.destroy()
            ad.container.removeView(banner)
        }
        ad.container.visibility = View.GONE
    }

    companion object {
        @JvmField
        val instance = AdController()

        @JvmStatic
        fun getInstance(): AdController = instance
    }
}
