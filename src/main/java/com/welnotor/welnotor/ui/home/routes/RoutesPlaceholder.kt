/*
 * An empty class with no members, state or behaviour.
 */
package com.welnotor.welnotor.ui.home.routes

class RoutesPlaceholder
