/*
 * Accepts file names by a rule the tag selects: tag 0 delegates to u1_2.b, and tag 1 keeps names
 * starting with "aqs.". Other tags pass the name to b on a regex built from
 * "^anr_log_[0-9]+.json$".
 */
package app.dispatch3

import com.my.target.u1_2
import java.io.File
import java.io.FilenameFilter
import kotlin.text.Regex

/**
 * File name filter whose rule is selected by [tag].
 */
class LogFileFilter(@JvmField val tag: Int) : FilenameFilter {
    override fun accept(dir: File?, name: String?): Boolean {
        return when (tag) {
            0 -> u1_2.b(dir, name)
            // For every tag except 0, name must be non-null, or !! throws NullPointerException.
            1 -> name!!.startsWith("aqs.")
            else -> Regex(
                DispatchingCallback.formatString(
                    "^%s[0-9]+.json$",
                    "java.lang.String.format(format, *args)",
                    1,
                    arrayOf<Any>("anr_log_")
                )
            ).b(name!!)
        }
    }
}
