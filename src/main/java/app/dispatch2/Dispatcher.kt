/*
 * Provides one object that implements eight callback interfaces at once, so the same class can be
 * handed out wherever any of them is expected. The int kind chosen at construction is read
 * directly only by createExtractors() and create(); the other overrides do not read it. The
 * secondary constructors all delegate to the primary one, using either the kind they receive or a
 * fixed 8, 6 or 4. The companion object holds separate static helpers for building strings, sizes
 * and hashes.
 */
package app.dispatch2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.media3.common.h_2
import app.analytics.AnalyticsListener
import app.common.Listeners
import app.common.Logger
import app.components.ComponentContainer
import app.components.ComponentFactory
import app.priority.PriorityCodes
import app.store.EventStore
import app.transition.Transition
import app.transport.TransportContext
import app.version.LibraryVersion
import com.applovin.impl.a5_2
import com.applovin.impl.o2
import com.google.android.datatransport.Priority
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import io.bidmachine.media3.common.Bundleable
import io.bidmachine.media3.common.text.CueGroup
import io.bidmachine.media3.extractor.Extractor
import io.bidmachine.media3.extractor.ExtractorsFactory
import io.bidmachine.media3.extractor.flac.FlacExtractor
import io.bidmachine.media3.extractor.wav.WavExtractor
import java.util.Locale
import java.util.concurrent.ScheduledExecutorService
import kotlin.jvm.internal.Intrinsics
import org.json.JSONObject

/**
 * Shared implementation of several single-method callbacks; [kind] selects the behaviour
 * where more than one is possible.
 */
class Dispatcher(@JvmField val kind: Int) :
    Listeners.Event<Any?>,
    Transition.Notifier,
    ComponentFactory<Any?>,
    Bundleable.Creator<Bundleable>,
    EventStore.Function<Any?, Any?>,
    LibraryVersion.VersionExtractor,
    ExtractorsFactory,
    o2.a_2<o2> {

    constructor(eventTime: AnalyticsListener.EventTime?, first: Int, second: Int) : this(8)

    constructor(eventTime: AnalyticsListener.EventTime?, first: Int, kind: Int, marker: Byte) : this(kind)

    constructor(eventTime: AnalyticsListener.EventTime?, format: h_2?, details: PlaybackDetails?) : this(6)

    constructor(eventTime: AnalyticsListener.EventTime?, value: Any?, kind: Int) : this(kind)

    constructor(eventTime: AnalyticsListener.EventTime?, text: String?, first: Long, second: Long) : this(4)

    constructor(eventTime: AnalyticsListener.EventTime?, flag: Boolean, first: Int, kind: Int) : this(kind)

    override fun a(bundle: Bundle): o2 = a5_2.b(bundle)

    /** Reads the rows of [input] into transport contexts. */
    override fun apply(input: Any?): Any? {
        // Column positions are fixed: 1 is the backend name, 2 the integer priority code and 3 the
        // Base64 text of the extras. Reading starts from the cursor's current position and stops
        // when moveToNext() returns false, leaving the cursor past its end and not closing it.
        val cursor = input as Cursor
        val list = ArrayList<TransportContext>()
        while (cursor.moveToNext()) {
            // A null backend name aborts the whole read with NullPointerException and discards the
            // rows already collected. A null extras column is allowed and yields null extras.
            val backendName = cursor.getString(1) ?: throw NullPointerException("Null backendName")
            val priority: Priority = PriorityCodes.fromValue(cursor.getInt(2))
            val extrasText = cursor.getString(3)
            // Flag 0 is Base64.DEFAULT, so standard padded text is accepted; malformed text makes
            // decode throw IllegalArgumentException.
            val extras = if (extrasText == null) null else Base64.decode(extrasText, 0)
            list.add(TransportContext(backendName, extras, priority))
        }
        return list
    }

    /**
     * Returns the app's target SDK level as decimal text, for example "34" for a target of 34.
     * When the context has no ApplicationInfo, it returns an empty string.
     */
    override fun extract(context: Context): String {
        val applicationInfo: ApplicationInfo? = context.applicationInfo
        if (applicationInfo != null) {
            return applicationInfo.targetSdkVersion.toString()
        }
        return ""
    }

    /**
     * Kind 22 yields FLAC extractors; every other kind, including the fixed 4, 6 and 8 set by the
     * secondary constructors, yields WAV extractors.
     */
    override fun createExtractors(): Array<Extractor> =
        when (kind) {
            22 -> FlacExtractor.a()
            else -> WavExtractor.a()
        }

    /**
     * Kind 17 builds the component from the container; any other kind returns
     * ExecutorsRegistrar.b's value, which must be a ScheduledExecutorService or the cast fails.
     */
    override fun create(container: ComponentContainer): Any? =
        when (kind) {
            17 -> FirebaseSessionsRegistrar.d(container)
            else -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
        }

    override fun fromBundle_2(bundle: Bundle): Bundleable = CueGroup.a(bundle)

    override fun invoke(listener: Any?) {
        // Every variant only requires the listener to be present.
        (listener as AnalyticsListener).javaClass
    }

    /**
     * The listener receives the same onEvent call whatever the flag is.
     */
    override fun notifyListener(listener: Transition.Listener, transition: Transition, flag: Boolean) {
        listener.onEvent(transition)
    }

    /**
     * Hands this instance to b_2.a together with the URI and the response headers.
     */
    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> =
        io.bidmachine.media3.extractor.b_2.a(this, uri, responseHeaders)

    companion object {
        // Adds three sizes to what CodedOutputStream.l returns for value. If l returns 1,
        // computeSize(v, 2, 3, 4) gives 10. The sum is plain Int arithmetic and wraps on overflow.
        @JvmStatic
        fun computeSize(value: Int, first: Int, second: Int, third: Int): Int =
            CodedOutputStream.l(value) + first + second + third

        // For example, a list hashing to 5 with offset 2 and factor 31 gives (5 + 2) * 31 = 217.
        // Equal lists give equal results, and overflow wraps silently.
        @JvmStatic
        fun hashWith(offset: Int, factor: Int, list: List<*>): Int = (list.hashCode() + offset) * factor

        // A null suffix is appended as the text "null", so concatInt(7, "id=", null) gives
        // "id=7null".
        @JvmStatic
        fun concatInt(number: Int, prefix: String, suffix: String?): String =
            StringBuilder(prefix).append(number).append(suffix).toString()

        // Mutates the caller's builder and returns its full text; a null message adds "null".
        @JvmStatic
        fun appendMessage(e: Exception, builder: StringBuilder): String {
            builder.append(e.message)
            return builder.toString()
        }

        @JvmStatic
        fun concat(first: String, second: String?, third: String?, fourth: String?, fifth: String?): String =
            StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()

        // The passed builder keeps the appended text, so a second call on it repeats the earlier
        // content in its result.
        @JvmStatic
        fun appendLong(builder: StringBuilder, value: Long, suffix: String?): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        // A builder holding "ok=" with true and ';' returns "ok=true;".
        @JvmStatic
        fun appendBoolean(builder: StringBuilder, value: Boolean, suffix: Char): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        // locale is only null-checked, with the error message built from localeMessage, while the
        // lowercasing itself uses textLocale, so the two locales may differ.
        @JvmStatic
        fun lowercase(locale: Locale?, localeMessage: String, text: String, textLocale: Locale, resultMessage: String): String {
            Intrinsics.checkNotNullExpressionValue(locale, localeMessage)
            val result = text.lowercase(textLocale)
            Intrinsics.checkNotNullExpressionValue(result, resultMessage)
            return result
        }

        // Returns the builder rather than a String so callers can keep appending; ("w=", 3, "h=",
        // 4, null) holds "w=3h=4null".
        @JvmStatic
        fun builderOf(first: String, firstNumber: Int, second: String?, secondNumber: Int, third: String?): StringBuilder =
            StringBuilder(first).append(firstNumber).append(second).append(secondNumber).append(third)

        // The joined text goes to Logger.log with tag as the first argument, and a null suffix is
        // logged as "null".
        @JvmStatic
        fun logConcat(prefix: String, suffix: String?, tag: String?) {
            Logger.log(tag, StringBuilder(prefix).append(suffix).toString())
        }

        // A missing key or a non-boolean value reads as false, so expected false matches it, while
        // the string "true" reads as true.
        @JvmStatic
        fun optBooleanEquals(json: JSONObject, key: String?, expected: Boolean): Boolean =
            expected == json.optBoolean(key)
    }
}
