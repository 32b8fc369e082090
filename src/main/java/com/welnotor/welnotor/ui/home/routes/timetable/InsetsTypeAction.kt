/*
 * Configures an InsetsTypeBuilder by calling its padding function with the builder and the
 * constant 111.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import insets.InsetsTypeBuilder

internal val InsetsTypeAction: (InsetsTypeBuilder) -> Unit = {
    InsetsTypeBuilder.padding(it, 111)
}
