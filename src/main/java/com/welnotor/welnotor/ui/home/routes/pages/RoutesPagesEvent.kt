/*
 * The event type for the routes pages screen; Empty is its only case.
 */
package com.welnotor.welnotor.ui.home.routes.pages

sealed class RoutesPagesEvent {
    object Empty : RoutesPagesEvent()
}
