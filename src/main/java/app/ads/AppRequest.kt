/*
 * Holds the state of one ad request: a numeric id, location and optional bid response fixed at
 * construction, plus banner data, an ad unit and two tracking flags set afterwards. Equality,
 * hashing and the text form cover all seven properties, so changing any var changes the hash, and
 * a request must not be changed while it sits in a hash-based set or map.
 */
package app.ads

import com.chartboost.sdk.impl.y0_2
import org.zaldetra.sdk.ads.banner.render.b_2

class AppRequest (
    val id: Int,
    val location: String,
    var bidResponse: String?,
) {
    var bannerData: AdUnitBannerData? = null
    var adUnit: y0_2? = null
    var isTrackedCache: Boolean = false
    var isTrackedShow: Boolean = false

    override fun toString(): String {

        val sb = StringBuilder()
        sb.append("AppRequest(id=")
        sb.append(this.id)
        sb.append(", location=")
        sb.append(this.location)
        sb.append(", bidResponse=")
        sb.append(this.bidResponse)
        sb.append(", bannerData=")
        sb.append(this.bannerData)
        sb.append(", adUnit=")
        sb.append(this.adUnit)
        sb.append(", isTrackedCache=")
        sb.append(this.isTrackedCache)
        sb.append(", isTrackedShow=")
        sb.append(this.isTrackedShow)
        sb.append(')')
        return sb.toString()
    }

    override fun hashCode(): Int {
        val locationHash: Int = b_2.b(this.id * 31, 31, this.location)
        // Each null property adds 0 to the running sum before it is multiplied by 31.
        val withBidResponse = (locationHash + (this.bidResponse?.hashCode() ?: 0)) * 31
        val withBannerData = (withBidResponse + (this.bannerData?.hashCode() ?: 0)) * 31
        // Booleans add 1231 for true and 1237 for false, the same constants Boolean.hashCode uses.
        return ((withBannerData + (this.adUnit?.hashCode() ?: 0)) * 31 + (if (this.isTrackedCache) 1231 else 1237)) * 31 + (if (this.isTrackedShow) 1231 else 1237)
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }
        if (other !is AppRequest) {
            return false
        }
        // These five properties are compared with ==, which calls equals on each and treats two
        // nulls as equal.
        if (this.id != other.id || this.location != other.location || this.bidResponse != other.bidResponse || this.bannerData != other.bannerData || this.adUnit != other.adUnit) {
            return false
        }
        if (this.isTrackedCache != other.isTrackedCache) {
            return false
        }
        return this.isTrackedShow == other.isTrackedShow
    }
}
