package com.welnotor.welnotor.ui.home.stop.details

/**
 * Callback interface used for notifying about the selected page.
 */
fun interface PageSelectionListener {
    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun onPageSelected(page: StopDetailsState.Page)
}
