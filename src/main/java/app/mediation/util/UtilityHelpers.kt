/*
 * Groups unrelated helpers around one class that also acts as an instance factory, a stack trimmer
 * and an instance provider. The instance methods hand out new containers on every call, cap long
 * stack traces, and bring a card's rounded background and padding in line with its elevation and
 * view flags. The companion adds argument checks, collection and text helpers, Opus header and
 * duration arithmetic, a clamped thread pool, span and editor-hint handling, and type-parameter
 * defaults. No field is shared, and updateElevation reaches the card background only through
 * cardBackground.
 */
package app.mediation.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.cardview.widget.`CardView$a`
import app.cardview.CardDelegate
import app.cardview.RoundedBackground
import app.cardview.ShadowPadding
import app.common.Condition
import app.crash.StackTrimmer
import app.descriptors.TypeParameter
import app.errors.ErrorUtils
import app.inject.InstanceProvider
import app.lists.ListLookup
import app.reflect.InstanceFactory
import app.store.InstanceStore
import app.text.HintSource
import app.typing.TypeAttributes
import com.appodeal.ads.C0_2
import com.appodeal.ads.analytics.models.GeneralParams
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.utils.Log
import kotlin.collections.M_2
import kotlin.reflect.jvm.internal.impl.types.TypeUsage
import sg.bigo.ads.api.AdBid
import java.io.Closeable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.logging.Level
import java.util.logging.Logger

class UtilityHelpers : InstanceFactory<Any>, StackTrimmer, InstanceProvider<Any> {

    override fun construct(): Any {
        // Returns a new sorted concurrent map on each call; with no comparator given, keys must be
        // mutually Comparable or insertion throws ClassCastException.
        return ConcurrentSkipListMap<Any, Any>()
    }

    // keeps the first and last 512 frames of overly long traces
    @Suppress("UNCHECKED_CAST")
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of up to 1024 frames come back as the same array; a 1500-frame trace keeps
        // indices 0..511 and 988..1499.
        if (elements.size <= 1024) {
            return elements
        }
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, trimmed, 0, 512)
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        return trimmed as Array<StackTraceElement>
    }

    override fun get(): Any {
        return InstanceStore()
    }

    /**
     * Updates the background only when elevation, compat padding or the corner-overlap flag has
     * changed, then recomputes the card's padding from the updated background.
     */
    fun updateElevation(delegate: CardDelegate, elevation: Float) {
        val background = cardBackground(delegate)
        val cardDelegate = delegate as `CardView$a`
        val useCompatPadding = cardDelegate.`this$0`.useCompatPadding
        val view = cardDelegate.`this$0`
        val preventCornerOverlap = view.preventCornerOverlap
        // Bounds are recomputed and a redraw is requested only when at least one of the three
        // values differs.
        if (elevation != background.padding || background.insetForPadding != useCompatPadding ||
            background.insetForRadius != preventCornerOverlap
        ) {
            background.padding = elevation
            background.insetForPadding = useCompatPadding
            background.insetForRadius = preventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }
        // Without compat padding, all four values passed to a are zero and no shadow padding is
        // computed.
        if (!view.useCompatPadding) {
            cardDelegate.a(0, 0, 0, 0)
            return
        }
        val padding = cardBackground(delegate).padding
        val radius = cardBackground(delegate).radius
        // Fractional padding rounds up, so 3.2 becomes 4; left and right both use the horizontal
        // value, top and bottom the vertical one.
        val horizontal = Math.ceil(ShadowPadding.horizontalPadding(padding, radius, view.preventCornerOverlap).toDouble()).toInt()
        val vertical = Math.ceil(ShadowPadding.verticalPadding(padding, radius, view.preventCornerOverlap).toDouble()).toInt()
        cardDelegate.a(horizontal, vertical, horizontal, vertical)
    }

    companion object {
        @JvmStatic
        fun hashLong(hash: Int, value: Long): Int {
            // Folds the high 32 bits into the low ones so both halves affect the hash: 0x100000002
            // becomes 0x100000003, its Int part 3 plus hash 5 gives 8 * 31 = 248, and the sum and
            // product wrap on overflow.
            val lowerBits = value xor (value ushr 32)

            return (lowerBits.toInt() + hash) * 31
        }

        @JvmStatic
        fun parseOperator(str: String?): Int {
            val operators = IntArray(2)
            // Only the first two entries of C0_2.a are tried, so it must hold at least two; an
            // entry other than 1 or 2 throws NullPointerException before any later entry is
            // checked.
            System.arraycopy(C0_2.a, 0, operators, 0, 2)
            for (operator in operators) {
                val name = when (operator) {
                    1 -> "AND"
                    2 -> "OR"
                    else -> throw NullPointerException()
                }
                // The match ignores case, a null str matches nothing, and no match at all returns
                // 0.
                if (name.equals(str, ignoreCase = true)) {
                    return operator
                }
            }
            return 0
        }

        @JvmStatic
        fun toImpressionLevelData(bid: AdBid?): ImpressionLevelData? {
            // revenue is price divided by 1000, so a price of 2.5 gives 0.0025; an exception is
            // logged and yields null, as a null bid does.
            if (bid == null) {
                return null
            }
            return try {
                ImpressionLevelData(ecpm = bid.price, revenue = bid.price / 1000.0)
            } catch (e: Exception) {
                Log.log(e)
                null
            }
        }

        @JvmStatic
        fun GeneralParams.toParamMap(): Map<String, Any?> {
            // mapOf keeps this key order when iterated, and null property values stay in the map
            // as null.
            return mapOf(
                "ifa" to ifa,
                "session_id" to sessionId,
                "session_uuid" to sessionUuid,
                "session_uptime" to sessionUptimeMonoMs,
                "app_uptime" to appUptimeMonoMs,
                "app_session_average_length" to appSessionAverageLengthMs,
                "package" to packageName,
                "package_version" to packageVersion,
                "version_code" to versionCode,
                "segment_id" to segmentId,
                "timestamp" to timestampMs,
            )
        }

        @JvmStatic
        fun isNotBlank(string: String?): Boolean {
            // Null, empty and whitespace-only strings such as " \t" all give false.
            return !(string == null || string.isBlank())
        }

        @JvmStatic
        fun createThreadPool(out: Boolean): ExecutorService {
            // The pool size is availableProcessors - 1 clamped to 2..4: 8 processors give 4, and 2
            // processors give 1, which is raised to 2.
            return Executors.newFixedThreadPool(
                Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
                androidx.work.c_2(out)
            )
        }

        @JvmStatic
        fun setUniqueSpan(spannable: SpannableStringBuilder, span: Any, start: Int, end: Int) {
            // getSpans returns spans of the same class that overlap the range; only those with
            // exactly these bounds and SPAN_EXCLUSIVE_EXCLUSIVE flags are removed, and all others
            // stay.
            val existingSpans = spannable.getSpans(start, end, span.javaClass)
            existingSpans.forEach { existingSpan ->
                val spanStart = spannable.getSpanStart(existingSpan)
                val spanEnd = spannable.getSpanEnd(existingSpan)
                val spanFlags = spannable.getSpanFlags(existingSpan)
                if (spanStart == start && spanEnd == end && spanFlags == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
                    spannable.removeSpan(existingSpan)
                }
            }
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        @JvmStatic
        fun buildCodecHeaders(bytes: ByteArray): ArrayList<ByteArray> {
            // pre-skip sample count (little endian) converted to nanoseconds at 48 kHz
            val preSkip = (((bytes[11].toInt() and 0xff) shl 8) or (bytes[10].toInt() and 0xff)) * 1000000000L / 48000L

            val headers = ArrayList<ByteArray>(3)
            headers.add(bytes)
            headers.add(ByteBuffer.allocate(Long.SIZE_BYTES).order(ByteOrder.nativeOrder()).putLong(preSkip).array())
            headers.add(ByteBuffer.allocate(Long.SIZE_BYTES).order(ByteOrder.nativeOrder()).putLong(80000000L).array())

            return headers
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkEntryNotNull(key: Any?, value: Any?) {
            // The key is checked first, so an entry with both parts null reports the null key.
            if (key == null) {
                throw java.lang.NullPointerException("null key in entry: null=${value}")
            } else if (value == null) {
                val keyText = key.toString()
                throw java.lang.NullPointerException(
                    com.amazon.aps.ads.util.adview.d_2.j(keyText.length + 26, "null value in entry: ", keyText, "=null")
                )
            }
        }

        @JvmStatic
        fun checkNonNegativeLong(value: Long, name: String) {
            // Zero passes, while -1 named "count" fails with "count (-1) must be >= 0".
            require(value >= 0L) { "$name ($value) must be >= 0" }
        }

        @JvmStatic
        fun checkNonNegativeInt(value: Int, name: String) {
            require(value >= 0) { "$name cannot be negative but was: $value" }
        }

        @JvmStatic
        fun closeFinally(c: Closeable?, th: Throwable?) {
            // A null c does nothing; with no pending throwable, a failing close propagates its own
            // exception.
            if (c != null) {
                if (th == null) {
                    c.close()
                    return
                }
                // With a pending throwable, a close failure is passed to ErrorUtils.addSuppressed
                // together with th and is not rethrown here.
                try {
                    c.close()
                } catch (th2: Throwable) {
                    ErrorUtils.addSuppressed(th, th2)
                }
            }
        }

        @JvmStatic
        fun cardBackground(e: CardDelegate): RoundedBackground {
            // A delegate that is not a CardView$a, or whose a is not a RoundedBackground, fails
            // the cast.
            return (e as `CardView$a`).a as RoundedBackground
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> lastElement(collection: Iterable<T>): T {
            // Lists take an indexed path after an explicit emptiness check; other iterables are
            // walked to the end, and next throws NoSuchElementException when there is no first
            // element.
            if (collection is List<*>) {
                if (collection.isEmpty()) throw NoSuchElementException()
                return com.amazon.aps.ads.util.adview.d_2.i(1, collection) as T
            }
            val iterator = collection.iterator()
            var last: T
            do {
                last = iterator.next()
            } while (iterator.hasNext())
            return last
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> lastElementOrNull(collection: Iterable<T>): T? {
            // Empty collections return null at once, lists use the indexed path, and other
            // iterables are walked to the end; a null last element cannot be told apart from
            // emptiness.
            if (collection is Collection<*>) {
                if (collection.isEmpty()) return null
                if (collection is List<*>) {
                    return com.amazon.aps.ads.util.adview.d_2.i(1, collection) as T
                }
            }
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                var last: T
                do {
                    last = iterator.next()
                } while (iterator.hasNext())
                return last
            }
            return null
        }

        @JvmStatic
        fun opusPacketDuration(tocByte: Byte, codeByte: Byte): Long {
            val unsignedTocByte = tocByte.toInt() and 0xff
            val code = tocByte.toInt() and 3
            // Code 0 carries one frame, codes 1 and 2 carry two, and code 3 takes its frame count
            // from the low six bits of codeByte.
            val frameCount = when (code) {
                0 -> 1
                1, 2 -> 2
                else -> (codeByte.toInt() and 0x3f)
            }
            val toc = unsignedTocByte shr 3
            val frameDurationExponent = toc and 3
            // Durations are in microseconds: toc 16 and up gives 2.5 ms shifted by the low two
            // bits, 12 to 15 gives 10 or 20 ms, and below 12 gives 10, 20 or 40 ms, with exponent
            // 3 meaning 60 ms. A TOC byte of 0xFC gives toc 31 and one frame, so 2500 shl 3 =
            // 20000.
            val frameDuration = when {
                toc >= 16 -> 2500 shl frameDurationExponent
                toc >= 12 -> 10000 shl (toc and 1)
                frameDurationExponent == 3 -> 60000
                else -> 10000 shl frameDurationExponent
            }.toLong()
            return frameCount.toLong() * frameDuration
        }

        @JvmStatic
        fun removeRemaining(list: MutableList<Any?>, predicate: Condition<Any?>, min: Int, max: Int) {
            // Both loops walk backwards so removals never shift indices still to be visited, and
            // the tail is trimmed before the middle. With 10 items, min 2 and max 5, indices 9..6
            // go when the predicate holds, then 4, 3 and 2 always go, and index 5 stays.
            for (i in list.lastIndex downTo max + 1) if (predicate.apply(list.get(i))) list.removeAt(i)
            for (i in max - 1 downTo min) list.removeAt(i)
        }

        @JvmStatic
        fun formatWithArgs(template: String, vararg args: Any?): String {
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>

            // turn every argument into text, tolerating a failing toString()
            for (index in values.indices) {
                val arg = values[index]
                // Results overwrite the args array in place; an argument whose toString throws
                // becomes text such as "<com.x.Foo@1b6d3586 threw
                // java.lang.IllegalStateException>" and is logged as a warning.
                values[index] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        val name = arg.javaClass.name
                        val hash = Integer.toHexString(System.identityHashCode(arg))
                        val capacity = com.appodeal.ads.adapters.ironsource.a_2.d(name.length + 1, hash)
                        val objectToString = StringBuilder(capacity).append(name).append('@').append(hash).toString()
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        val errorName = e.javaClass.name
                        val errorCapacity = errorName.length + com.appodeal.ads.adapters.ironsource.a_2.d(9, objectToString)
                        StringBuilder(errorCapacity).append("<").append(objectToString).append(" threw ")
                            .append(errorName).append(">").toString()
                    }
                }
            }

            val templateStr = template

            // start substituting the arguments into the '%s' placeholders
            val builder = StringBuilder(templateStr.length + 16 * values.size)
            var templateStart = 0
            var i = 0
            while (i < values.size) {
                // Each placeholder uses one argument; with more placeholders than arguments the
                // rest stay literal, so "%s and %s" with 1 gives "1 and %s".
                val placeholderStart = templateStr.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(templateStr, templateStart, placeholderStart)
                builder.append(values.get(i))
                templateStart = placeholderStart + 2
                i++
            }
            builder.append(templateStr, templateStart, templateStr.length)

            // if we run out of placeholders, append the extra args in square braces
            if (i < values.size) {
                builder.append(" [")
                builder.append(values.get(i++))
                while (i < values.size) {
                    builder.append(", ")
                    builder.append(values.get(i++))
                }
                builder.append(']')
            }

            return builder.toString()
        }

        @JvmStatic
        fun fillHintFromParent(editorInfo: EditorInfo, inputConnection: InputConnection?, textView: TextView) {
            // A hint is filled only when there is a connection and none is set yet; the walk stops
            // at the first HintSource ancestor or at the first parent that is not a View.
            if (inputConnection != null && editorInfo.hintText == null) {
                var p = textView.parent

                while (p is View) {
                    if (p is HintSource) {
                        editorInfo.hintText = p.hint()
                        return
                    }

                    p = p.parent
                }
            }
        }

        // defaultsMask marks the arguments that take their default value
        @JvmStatic
        fun createDefaultTypeParams(
            usage: TypeUsage,
            nullable: Boolean,
            constructor: TypeParameter?,
            defaultsMask: Int
        ): TypeAttributes {
            // Bit 1 makes nullable false, bit 2 makes the second flag false, and bit 4 drops the
            // parameter, so mask 5 gives nullable false, a true second flag and a null parameter.
            val isNullable = if ((defaultsMask and 1) != 0) false else nullable
            val secondArgumentGiven = (defaultsMask and 2) == 0
            val parameter = if ((defaultsMask and 4) != 0) null else constructor
            val constructor1 = parameter?.let { M_2.b(it) }
            // The bit-2 flag is passed second and isNullable third, the reverse of this method's
            // parameter order.
            return TypeAttributes(usage, secondArgumentGiven, isNullable, constructor1, 34)
        }

        @JvmStatic
        fun boxedClass(primitive: Class<*>): Class<*> {
            // Maps each primitive class to its wrapper, such as int to Integer and void to Void;
            // any class that is not primitive comes back unchanged.
            return when (primitive) {
                Boolean::class.javaPrimitiveType  -> Boolean::class.javaObjectType
                Byte::class.javaPrimitiveType     -> Byte::class.javaObjectType
                Char::class.javaPrimitiveType     -> Char::class.javaObjectType
                Short::class.javaPrimitiveType    -> Short::class.javaObjectType
                Int::class.javaPrimitiveType      -> Int::class.javaObjectType
                Float::class.javaPrimitiveType    -> Float::class.javaObjectType
                Long::class.javaPrimitiveType     -> Long::class.javaObjectType
                Double::class.javaPrimitiveType   -> Double::class.javaObjectType
                Void.TYPE                         -> Void::class.java
                else                              -> primitive
            }
        }
    }
}
