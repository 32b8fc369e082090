/*
 * Subclass of a_2 that passes its constructor arguments through; DEFAULT uses a null app and the
 * value 7.
 */
package app.errors.code

import by.shostko.errors.a_2
import com.welnotor.welnotor.App

internal class UnknownErrorCode(app: App?, value: Int) : a_2(app, value) {
    companion object {
        @JvmField
        val DEFAULT: UnknownErrorCode = UnknownErrorCode(null, 7)
    }
}
