// Stands in for the maker's analytics dispatcher (app.logging.AnalyticsDispatcher), which can't be
// had: written from its callers, it hands events to the tracker that Analytics.init sets up.
package app.logging

import tracking.Tracker

object AnalyticsDispatcher {
    /** [params] are name-value pairs, or values (such as a City) that the tracker's mappers turn into pairs. */
    fun logEvent(name: String, vararg params: Any?) = Tracker.logEvent(name, *params)
}
