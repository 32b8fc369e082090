/*
 * Owns a GestureDetector bound to itself. Callers feed it touch events, and tapped turns true on
 * the first single tap-up and is never reset.
 */
package app.ads

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

class TapGestureListener(context: Context) : GestureDetector.SimpleOnGestureListener() {
    val detector = GestureDetector(context, this)
    var tapped = false
        private set

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        tapped = true
        return super.onSingleTapUp(e)
    }
}
