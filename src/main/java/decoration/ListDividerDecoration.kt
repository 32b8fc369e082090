/*
 * Reads the theme's listDivider drawable once. getItemOffsets reserves the drawable's height below
 * each row that should have a divider, and onDraw paints the divider into that space. Both passes
 * decide through hasDivider, so the reserved space and the drawing stay in step.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * The theme's list divider under each row, except under rows whose view type [skip] matches (the
 * section separators of a list).
 */
class ListDividerDecoration(context: Context, private val skip: (viewType: Int) -> Boolean) :
    RecyclerView.ItemDecoration() {

    /**
     * The typed array is recycled right after the drawable is taken from it. If the theme lacks
     * the attribute, divider is null and the decoration reserves and draws nothing.
     */
    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        .let { attrs -> attrs.getDrawable(0).also { attrs.recycle() } }
    /**
     * A drawable with no intrinsic height (-1 or 0) still gets 1 pixel; with no divider the height
     * is 0.
     */
    private val height get() = divider?.intrinsicHeight?.coerceAtLeast(1) ?: 0
    private val bounds = Rect()

    private fun hasDivider(parent: RecyclerView, child: View): Boolean =
        divider != null && !skip(parent.getChildViewHolder(child).itemViewType)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(parent, view)) height else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (!hasDivider(parent, child)) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the divider under its row while the row is being animated.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            // The divider spans the parent's width inside its horizontal padding and fills the
            // bottom height pixels of the row's decorated bounds; for example, bottom 200 with
            // height 2 gives 198 to 200.
            drawable.setBounds(parent.paddingLeft, bottom - height, parent.width - parent.paddingRight, bottom)
            drawable.draw(canvas)
        }
    }
}
