/*
 * Turns the asset-download outcome, reported through onVisibilityChanged, into one DownloadResult
 * for callback; on failure it first reports ASSET_DOWNLOAD_ERROR to parent.
 */
package app.ads

import com.chartboost.sdk.impl.k_2
import com.chartboost.sdk.impl.na_2
import com.chartboost.sdk.impl.y0_2
import com.chartboost.sdk.internal.Model.CBError

internal class AssetDownloadCallback(
    val parent: k_2,
    val callback: (DownloadResult) -> Unit,
    val loaderParams: LoaderParams,
    val openRTBAdUnit: y0_2
): VisibilityListener {
    // visibility is true when the assets were downloaded
    override fun onVisibilityChanged(visibility: Boolean) {
        if (visibility) {
            // Success passes the request, openRTBAdUnit and a null error.
            callback.invoke(DownloadResult(loaderParams.request, openRTBAdUnit, null))
        } else {
            // A missing bid response is sent as an empty string.
            parent.c(
                na_2.a_2.ASSET_DOWNLOAD_ERROR,
                loaderParams.request.location,
                loaderParams.request.bidResponse ?: "",
                "ASSETS_DOWNLOAD_FAILURE"
            )

            val cbError = CBError(
                CBError.c_2.INVALID_RESPONSE,
                "Error parsing response"
            )
            // openRTBAdUnit is not passed on this path.
            callback.invoke(DownloadResult(loaderParams.request, error = cbError))
        }
    }

}
