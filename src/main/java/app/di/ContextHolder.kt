/*
 * Keeps one Android Context so it can be passed around as a value.
 */
package app.di

import android.content.Context

class ContextHolder(context: Context) {
    val context: Context = context
}
