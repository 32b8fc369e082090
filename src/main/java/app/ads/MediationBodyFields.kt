/*
 * Groups three strings; data class equality compares all three fields.
 */
package app.ads

data class MediationBodyFields(
    val mediationName: String,
    val libraryVersion: String,
    val adapterVersion: String
)
