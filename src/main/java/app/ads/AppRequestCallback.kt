/*
 * Reports a finished download by passing its stored request to the owner.
 */
package app.ads

import com.chartboost.sdk.impl.o_2

class AppRequestCallback(
    val owner: o_2,
    val appRequest: AppRequest,
)  : DownloadCallback{
    override fun onComplete(downloadId: String) {
        this.owner.t(this.appRequest)
    }
}
