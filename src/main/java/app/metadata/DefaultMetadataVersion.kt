/*
 * Exposes one shared default version, built once by VersionSupport.Defaults, as a static field for
 * Java callers.
 */
package app.metadata

import app.version.VersionSupport

@JvmField
val defaultVersion = VersionSupport.Defaults.create()
