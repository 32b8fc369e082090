/*
 * Applies insets configuration by handing InsetsTypeBlock to the scope's configure method.
 */
package com.welnotor.welnotor.ui.home.routes.timetable

import insets.InsetsScope

internal object ApplyInsetsAction : (InsetsScope) -> Unit {
    override fun invoke(scope: InsetsScope) {
        scope.configure(InsetsTypeBlock)
    }
}
