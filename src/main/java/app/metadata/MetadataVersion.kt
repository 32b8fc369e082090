/*
 * Models a metadata binary version and decides whether it can be read, given the version implied
 * by the language version. Only major and minor take part in the comparison. The upper limit is
 * CURRENT in strict mode and NEXT otherwise. That limit is raised to the language-derived version
 * when that version is newer.
 */
package app.metadata

import kotlin.metadata.internal.metadata.deserialization.BinaryVersion

class MetadataVersion(versionArray: IntArray, val isStrict: Boolean) :
    BinaryVersion(*versionArray) {

    constructor(vararg numbers: Int) : this(numbers, false)

    /**
     * With CURRENT 1.8 and not strict, the limit is 1.9, so against 1.8 version 1.9 passes and
     * 1.10 fails.
     */
    fun isCompatible(metadataVersionFromLanguageVersion: MetadataVersion): Boolean {
        // Version 2.0 is accepted while CURRENT is 1.8
        if (major == 2 && minor == 0 && CURRENT.major == 1 && CURRENT.minor == 8) {
            return true
        }
        val limitVersion = if (isStrict) CURRENT else NEXT
        val supportedVersion =
            if (limitVersion.isNewerThan(metadataVersionFromLanguageVersion)) limitVersion
            else metadataVersionFromLanguageVersion
        // Versions 1.0 and any 0.x are rejected whatever the limit is.
        if (major == 1 && minor == 0 || major == 0) {
            return false
        }
        return !isNewerThan(supportedVersion)
    }

    override fun isCompatibleWithCurrentCompilerVersion(): Boolean = isCompatible(CURRENT)

    /**
     * The patch number is ignored, so 1.8.5 is not newer than 1.8.0.
     */
    private fun isNewerThan(other: MetadataVersion): Boolean =
        major > other.major || major >= other.major && minor > other.minor

    companion object {
        @JvmField
        val INVALID_VERSION = MetadataVersion()

        /**
         * This must stay declared before NEXT, which is computed from it during companion
         * initialization.
         */
        @JvmField
        val CURRENT = MetadataVersion(1, 8, 0)

        /**
         * The version following [CURRENT].
         */
        @JvmField
        val NEXT = CURRENT.nextVersion()

        /**
         * Minor 9 rolls over to 2.0.0; otherwise the minor number increments, so 1.8.0 gives
         * 1.9.0.
         */
        private fun MetadataVersion.nextVersion(): MetadataVersion {
            return if (major == 1 && minor == 9) {
                MetadataVersion(2, 0, 0)
            } else {
                MetadataVersion(major, minor + 1, 0)
            }
        }
    }
}
