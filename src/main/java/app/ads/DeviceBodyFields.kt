/*
 * Immutable holder of screen size, scale, device type, orientation and app package details, with
 * data-class equality and copy.
 */
package app.ads

data class DeviceBodyFields(
  val deviceWidth: Int,
  val deviceHeight: Int,
  val width: Int,
  val height: Int,
  val scale: Float,
  val dpi: String?,
  val ortbDeviceType: Int,
  val deviceType: String,
  val packageName: String?,
  val versionName: String?,
  val isPortrait: Boolean,
)
