/*
 * Shows the text, or hides the view when the value is null, empty or whitespace.
 */
package app.util

import android.widget.TextView
import androidx.core.view.isVisible

fun TextView.setTextOrHide(value: CharSequence?) {
    if (value.isNullOrBlank()) {
        isVisible = false
        return
    }
    text = value
    isVisible = true
}
