/*
 * Holds event tracking settings, with equality generated by the data class and with hashing and
 * printing written by hand.
 */
package app.ads

data class TrackingConfig(
    val eventLimit: Int,
    val endpoint: String,
    val isEnabled: Boolean,
    val windowDuration: Int,
    val persistenceEnabled: Boolean,
    val persistenceMaxEvents: Int,
    val blackList: List<*>
) {
    // Hashes and prints the fields in their declared field order, not the constructor order
    override fun hashCode(): Int {
        // Starts from isEnabled and folds in each following field by multiplying by 31 and adding.
        // Int fields add their value directly, so with result r after endpoint and an eventLimit
        // of 5 the next step gives r*31+5. Overflow wraps silently.
        var result = isEnabled.hashCode()
        result = result * 31 + blackList.hashCode()
        result = result * 31 + endpoint.hashCode()
        result = result * 31 + eventLimit
        result = result * 31 + windowDuration
        result = result * 31 + persistenceEnabled.hashCode()
        return result * 31 + persistenceMaxEvents
    }

    override fun toString(): String =
        "TrackingConfig(isEnabled=$isEnabled, blackList=$blackList, endpoint=$endpoint, eventLimit=$eventLimit, windowDuration=$windowDuration, persistenceEnabled=$persistenceEnabled, persistenceMaxEvents=$persistenceMaxEvents)"
}
