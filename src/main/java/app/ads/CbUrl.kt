/*
 * Pairs a URL with an optional dismiss flag, compared and hashed on both, so a null flag differs
 * from false.
 */
package app.ads

class CbUrl(
    val url: String,
    val shouldDismiss: Boolean?,
) {
    override fun hashCode(): Int {
        // For example, a url hashing to h with shouldDismiss true gives h*31+1231, and a null flag
        // gives h*31.
        return (this.url.hashCode() * 31) + (this.shouldDismiss?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }
        if (other !is CbUrl) {
            return false
        }
        if (this.url != other.url) {
            return false
        }
        return this.shouldDismiss == other.shouldDismiss
    }

    override fun toString(): String {

        val sb = StringBuilder()
        sb.append("CBUrl(url=")
        sb.append(this.url)
        sb.append(", shouldDismiss=")
        sb.append(this.shouldDismiss)
        sb.append(')')
        return sb.toString()
    }
}
