/*
 * Pads the view vertically for the inset type enabled by type(true).
 */
package com.welnotor.welnotor.ui.home.favorites

import dev.chrisbanes.insetter.InsetterDsl

fun favoritesInsets(insetter: InsetterDsl) = insetter.type(true) {
    padding(vertical = true)
}
