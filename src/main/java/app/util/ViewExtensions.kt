/*
 * Reads the context, formatted strings and a fixed string-array resource through the context of a
 * view binding's root.
 */
package app.util

import android.content.Context
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.welnotor.welnotor.R

fun ViewBinding.getRootContext(): Context = root.context
fun ViewBinding.getString(@StringRes id: Int, vararg formatArgs: Any) =
    root.context.getString(id, *formatArgs)

/**
 * Always loads the same array resource, whoever calls it.
 */
fun ViewBinding.getStringArray(): Array<String> = getRootContext().resources.getStringArray(R.array.someStringArray)
