/*
 * Sets up insets by applying InsetsTypeAction as the type rule inside an InsetsScope.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import insets.InsetsScope

private val ApplyInsetsAction: InsetsScope.() -> Unit = {
    type(InsetsTypeAction)
}
