/*
 * An empty class; both constructors, one taking an ad, store nothing.
 */
package app.mediation.util

import app.ads.Ad

class AdSetup {
    constructor(ad: Ad, secondaryHighest: Int)

    constructor()
}
