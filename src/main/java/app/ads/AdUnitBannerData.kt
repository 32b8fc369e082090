/*
 * Bundles a banner view with its width and height in one value.
 */
package app.ads

import android.view.ViewGroup

data class AdUnitBannerData(
    val bannerView: ViewGroup,
    val bannerWidth: Int,
    val bannerHeight: Int
)
