/*
 * Turns a yes/no asset result for one ad request into a state and acts on it. A true result first
 * reports FINISH_SUCCESS to the loader callback, then yields SUCCESS or READY_TO_SHOW depending on
 * adUnit.B, while false yields FAILURE. handleEvent then acts on that state: on failure it reports
 * the download error, clears the request's ad unit and sets the callback's o flag to false; the
 * other two states are only logged.
 */
package app.ads

import com.chartboost.sdk.impl.C_2
import com.chartboost.sdk.impl.c7_2
import com.chartboost.sdk.impl.g1_2
import com.chartboost.sdk.impl.na_2
import com.chartboost.sdk.impl.y
import com.chartboost.sdk.impl.y0_2
import com.chartboost.sdk.internal.Model.CBError

class AssetDownloadCallback2(
    val owner: C_2,
    val request: AppRequest,
    val adUnit: y0_2,
    val adUnitLoaderCallback: AdUnitLoaderCallback,
    val assetDownloadedCallback: AssetDownloadedCallback
) : VisibilityListener {

    override fun onVisibilityChanged(result: Boolean) {
        val state: g1_2 = when (result) {
            true -> {
                (adUnitLoaderCallback as y).c(request, na_2.a_2.FINISH_SUCCESS)
                // On this branch, cache.c is called before SUCCESS is returned, but only when
                // cache.a returns false for the unit's location.
                if (adUnit.B) {
                    val location = adUnit.k
                    val cache = owner.b
                    if (!cache.a(location)) {
                        cache.c(adUnit.j, location, false, null)
                    }
                    g1_2.SUCCESS
                } else {
                    g1_2.READY_TO_SHOW
                }
            }

            false -> g1_2.FAILURE
        }
        handleEvent(state, request, adUnit, assetDownloadedCallback)
    }

    private fun handleEvent(
        state: g1_2,
        request: AppRequest,
        adUnit: y0_2,
        assetDownloadedCallback: AssetDownloadedCallback
    ) {
        // The downloaded callback, like the loader callback above, must be a y instance or the
        // cast throws.
        val callback = assetDownloadedCallback as y
        when (state) {
            g1_2.FAILURE -> {
                callback.l(request, CBError.b_2.ASSETS_DOWNLOAD_FAILURE)
                callback.a(request)
                request.adUnit = null
                callback.o.set(false)
            }

            g1_2.SUCCESS -> c7_2.b("onAssetDownloaded: Success", null)
            g1_2.READY_TO_SHOW -> c7_2.b("onAssetDownloaded: Ready to show", null)
            else -> {}
        }
    }
}
