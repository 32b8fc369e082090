package constraints

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Changes this layout's constraints in [block] (a ConstraintSet cloned from it) and applies them.
 */
inline fun ConstraintLayout.update(block: ConstraintSet.() -> Unit) {
    val set = ConstraintSet()
    set.clone(this)
    set.block()
    set.applyTo(this)
}
