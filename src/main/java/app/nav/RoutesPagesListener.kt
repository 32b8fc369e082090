package app.nav

/**
 * What the home screen hears from its tabs: a page was selected, a list scrolled by [dy].
 */
interface RoutesPagesListener {

    fun onPageSelected()

    fun onScrolled(dy: Int)

    /**
     * Holds the current host; the tab sets it on attach and clears it on detach.
     */
    class RoutesPagesListenerHolder {
        var listener: RoutesPagesListener? = null
    }
}
