/*
 * Routes every logging call in the app to one private write method, which formats the message and
 * passes it to android.util.Log under the fixed tag. The many overloads differ only in the
 * priority they pass and in whether they carry a throwable; the forms without one pass null. A
 * message is formatted only when arguments are given, so a message with a literal percent sign and
 * no arguments is logged as it stands.
 */
package logging

import android.util.Log as AndroidLog

/**
 * The app's one logger, over android.util.Log with the tag "WelnoTor". Messages with arguments are
 * formatted with String.format; a throwable is passed on to Log with its stack trace.
 * The call forms the files use (debug/d/log, info/i, warn/w, error/e/logError, verbose/v/trace,
 * fatal) all write through [write]; `instance`, `logger`, `sink` and `Default` are this object.
 */
object AppLogger {

    private const val TAG = "WelnoTor"

    /**
     * Each of these properties returns the object itself, so code written against any of these
     * names reaches the same logger.
     */
    val instance: AppLogger get() = this
    val logger: AppLogger get() = this
    val sink: AppLogger get() = this
    val Default: AppLogger get() = this

    /**
     * Each one-line function below passes the priority in its call; verbose, v and trace all log
     * at VERBOSE.
     */
    fun verbose(message: String, vararg args: Any?) = write(AndroidLog.VERBOSE, null, message, args)
    fun verbose(t: Throwable?, message: String, vararg args: Any?) = write(AndroidLog.VERBOSE, t, message, args)
    fun v(message: String, vararg args: Any?) = write(AndroidLog.VERBOSE, null, message, args)
    fun trace(message: String, vararg args: Any?) = write(AndroidLog.VERBOSE, null, message, args)

    fun debug(message: String, vararg args: Any?) = write(AndroidLog.DEBUG, null, message, args)
    fun debug(t: Throwable?, message: String, vararg args: Any?) = write(AndroidLog.DEBUG, t, message, args)
    fun d(message: String, vararg args: Any?) = write(AndroidLog.DEBUG, null, message, args)
    fun d(t: Throwable?, message: String, vararg args: Any?) = write(AndroidLog.DEBUG, t, message, args)
    /**
     * log, lifecycle and action write at DEBUG, the same as debug and d.
     */
    fun log(message: String, vararg args: Any?) = write(AndroidLog.DEBUG, null, message, args)
    fun log(t: Throwable?, message: String, vararg args: Any?) = write(AndroidLog.DEBUG, t, message, args)
    fun lifecycle(message: String, vararg args: Any?) = write(AndroidLog.DEBUG, null, message, args)
    fun action(message: String, vararg args: Any?) = write(AndroidLog.DEBUG, null, message, args)

    fun info(message: String, vararg args: Any?) = write(AndroidLog.INFO, null, message, args)
    fun i(message: String, vararg args: Any?) = write(AndroidLog.INFO, null, message, args)
    /**
     * The lambda is called right away, even when INFO is filtered out, so it defers no work.
     */
    fun info(message: () -> String) = write(AndroidLog.INFO, null, message(), emptyArray())
    fun logInfo(message: String, vararg args: Any?) = write(AndroidLog.INFO, null, message, args)

    fun warn(message: String, vararg args: Any?) = write(AndroidLog.WARN, null, message, args)
    fun warn(t: Throwable?, message: String, vararg args: Any?) = write(AndroidLog.WARN, t, message, args)
    fun w(message: String, vararg args: Any?) = write(AndroidLog.WARN, null, message, args)
    fun w(t: Throwable?, message: String, vararg args: Any?) = write(AndroidLog.WARN, t, message, args)

    fun error(message: String, vararg args: Any?) = write(AndroidLog.ERROR, null, message, args)
    fun error(t: Throwable?, message: String, vararg args: Any?) = write(AndroidLog.ERROR, t, message, args)
    fun e(message: String, vararg args: Any?) = write(AndroidLog.ERROR, null, message, args)
    fun e(t: Throwable?, message: String, vararg args: Any?) = write(AndroidLog.ERROR, t, message, args)
    /**
     * logError takes the throwable first and has no form without one.
     */
    fun logError(t: Throwable?, message: String, vararg args: Any?) = write(AndroidLog.ERROR, t, message, args)

    /**
     * fatal logs at ASSERT; no branch of the when matches that priority, so write sends it through
     * println.
     */
    fun fatal(t: Throwable?, message: String, vararg args: Any?) = write(AndroidLog.ASSERT, t, message, args)

    private fun write(priority: Int, t: Throwable?, message: String, args: Array<out Any?>) {
        // When arguments are given, String.format uses the default locale and throws if the
        // pattern does not fit them, for example "%d" with a String.
        val text = if (args.isEmpty()) message else message.format(*args)
        // Each of the five known priorities goes to its own Log function, which appends the
        // throwable's stack trace itself. Any other priority goes through println, which takes no
        // throwable, so the trace is appended by hand after a newline.
        when (priority) {
            AndroidLog.VERBOSE -> AndroidLog.v(TAG, text, t)
            AndroidLog.DEBUG -> AndroidLog.d(TAG, text, t)
            AndroidLog.INFO -> AndroidLog.i(TAG, text, t)
            AndroidLog.WARN -> AndroidLog.w(TAG, text, t)
            AndroidLog.ERROR -> AndroidLog.e(TAG, text, t)
            else -> AndroidLog.println(priority, TAG, if (t == null) text else text + '\n' + AndroidLog.getStackTraceString(t))
        }
    }
}
