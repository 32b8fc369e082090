/*
 * Pairs an advertising ID, which may be null, with its state.
 */
package app.ads

import com.chartboost.sdk.impl.ra_2

public data class AdvertisingIDHolder(
    public val advertisingIDState: ra_2,
    public val advertisingID: String?
)
