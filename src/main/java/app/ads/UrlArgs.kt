/*
 * Pairs a URL with a click preference value; equality compares both.
 */
package app.ads

import com.chartboost.sdk.impl.b3_2

data class UrlArgs(
    val url: String,
    val clickPreference: b3_2
)
