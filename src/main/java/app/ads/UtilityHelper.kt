/*
 * Implements several unrelated interfaces in one class, whose type field affects only construct.
 * As a sample stream it supplies no data: readData marks the buffer, skipData skips nothing and
 * isReady is always true. get builds a scheduler config with timings for three priorities, and
 * handleMeResponse turns a profile JSON response into the current Profile. The companion holds
 * static helpers for argument checks, clamping, turning an auction result into impression data,
 * reading a transport stream PCR, posting to the main thread and resolving an enum choice.
 */
package app.ads

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.decoder.DecoderInputBuffer
import app.construct.ObjectConstructor
import app.mediation.util.CoreUtils
import app.decoder.FormatHolder
import app.events.EventCallback
import app.hooks.Hook
import app.inject.Provider
import app.profile.ProfileManager
import app.source.SampleStream
import app.util.ByteReader
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.revenue.RevenuePrecision
import com.appodeal.ads.utils.Log
import com.facebook.Profile
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2
import io.bidmachine.models.AuctionResult
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.concurrent.ConcurrentSkipListMap
import org.json.JSONObject

/**
 * type is fixed at construction. start, stop and maybeThrowError do nothing.
 */
open class UtilityHelper(@JvmField val type: Int) :
    SampleStream,
    EventCallback,
    Hook,
    ObjectConstructor,
    io.sentry.hints.l_2,
    Provider {
        override fun start() {}

    // Flags the buffer with 4 and reports -4 without reading any data.
    override fun readData(
        formatHolder: FormatHolder,
        buffer: DecoderInputBuffer,
        positionUs: Int
    ): Int {
        buffer.b = 4
        return -4
    }

    /**
     * Reports 0 skipped whatever positionUs is.
     */
    override fun skipData(positionUs: Long): Int {
        return 0
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun maybeThrowError() {
        // no-op
    }
    override fun stop() {}

    // Creates the collection selected by the type.
    override fun construct(): Any {
        // Type 6 gives an insertion-ordered set and 7 a sorted map that needs comparable keys.
        // Every other value, including 0 or negatives, gives a concurrent sorted map. Each call
        // returns a new empty instance.
        return when (type) {
            6 -> {
                LinkedHashSet<Any>()
            }

            7 -> {
                TreeMap<Any, Any>()
            }

            else -> {
                ConcurrentSkipListMap<Any, Any>()
            }
        }
    }

    /**
     * Maps each Priority to a b_2. DEFAULT gets (30000, 86400000) with no flags, HIGHEST gets
     * (1000, 86400000) with no flags, and VERY_LOW gets 86400000 twice with DEVICE_IDLE. The map
     * is then wrapped with CoreUtils(12) in a_2.
     */
    override fun get(): Any {
        val helper = CoreUtils(12)
        val targets = HashMap<Priority, b_2>()
        val priority = Priority.DEFAULT
        var flags = Collections.emptySet<SchedulerConfig.Flag>()
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        targets[priority] = b_2(30000L, 86400000L, flags)
        val nextPriority = Priority.HIGHEST
        flags = Collections.emptySet()
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        targets[nextPriority] = b_2(1000L, 86400000L, flags)
        val lastPriority = Priority.VERY_LOW
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        // The flag set is copied into a HashSet and wrapped as unmodifiable before it is stored.
        flags = Collections.unmodifiableSet(HashSet(listOf(SchedulerConfig.Flag.DEVICE_IDLE)))
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        targets[lastPriority] = b_2(86400000L, 86400000L, flags)
        // The keys can only be the three priorities set above, so this throws only if Priority has
        // more constants than those.
        if (targets.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        val callbacks = HashMap<Any, Any>()
        return a_2(helper, targets)
    }

    /**
     * Warns and returns when json is null. Name and link use optString with no fallback, so a
     * missing key gives an empty string. profile_picture passes null as its fallback, which gives
     * a null picture Uri when the key is absent.
     */
    fun handleMeResponse(json: JSONObject?) {
        val userId = json?.optString("id")
        if (json == null || userId == null) {
            android.util.Log.w("Profile", "No user ID returned on Me request")
            return
        }

        val firstName = json.optString("first_name")
        val middleName = json.optString("middle_name")
        val lastName = json.optString("last_name")
        val name = json.optString("name")
        val link = json.optString("link")
        val linkUri = if (link != null) Uri.parse(link) else null

        val picture = json.optString("profile_picture", null)
        val pictureUri = if (picture != null) Uri.parse(picture) else null

        val profile = Profile(
            userId,
            firstName,
            middleName,
            lastName,
            name,
            linkUri,
            pictureUri
        )
        ProfileManager.Companion.getInstance().setCurrentProfile(profile, true)
    }

    companion object {
     /**
      * Static slots that start as null; nothing in this class assigns them.
      */
     @JvmField
     var sharedInstance: UtilityHelper? = null
     @JvmField
     var altInstance: UtilityHelper? = null

        /**
         * Passes count, 31 and bytes to b in that order, which differs from this method's
         * parameter order.
         */
        @JvmStatic
        fun computeHash(bytes: String, count: Int): Int {
            return org.zaldetra.sdk.ads.banner.render.b_2.b(count, 31, bytes)
        }

        // Revenue is the auction price divided by 1000.
        @JvmStatic
        fun toImpressionLevelData(json: AuctionResult?): ImpressionLevelData? {
            if (json == null) return null
            return try {
                ImpressionLevelData(
                    json.networkParams["appodeal_id"] as String?,
                    json.price,
                    json.price / 1000.0
                    ,
                    revenuePrecision = RevenuePrecision.Exact
                    ,
                    demandSource = json.demandSource,
                )
            } catch (exc: Exception) {
                Log.log(exc)
                null
            }
        }

        /**
         * Throws IllegalArgumentException with no message when expression is false.
         */
        @JvmStatic
        fun checkArgument( expression: Boolean ) {
            if ( !expression ) {
                throw IllegalArgumentException()
            }
        }

        // Accepts a value, a minimum and a maximum and returns the value if it is within the range,
        // or the nearest bound if it is outside the range.
        @JvmStatic
        fun clamp(value: Int, minValue: Int, maxValue: Int): Int {
            // When minValue is greater than maxValue, the minimum check runs first, so clamp(5,
            // 10, 3) gives 10.
            if (value < minValue) return minValue
            if (value > maxValue) return maxValue
            return value
        }

        /**
         * Uses Float.hashCode, so 0.0f and -0.0f hash differently while all NaNs hash alike.
         */
        @JvmStatic
        fun floatHash(value: Float): Int = value.hashCode()

        // Reads the PCR of a transport stream packet with the given PID, or -9223372036854775807 if it has none.
        @JvmStatic
        fun parseTimestamp(data: ByteReader, initialOffset: Int, pid: Int): Long {
            // The position is set first, so initialOffset counts from the start of data. At least
            // 5 bytes are needed: the 4-byte header plus the adaptation field length byte.
            data.setPosition(initialOffset)
            if (data.bytesLeft() < 5) {
                return -9223372036854775807L
            }
            val youtubeServerPacketId = data.readInt()
            // In the header word, 0x800000 is the transport error indicator, bits 8 to 20 are the
            // PID, and 0x20 marks an adaptation field.
            if ((youtubeServerPacketId and 0x800000) != 0) {
                return -9223372036854775807L
            }
            if (((youtubeServerPacketId shr 8) and 0x1FFF) != pid) {
                return -9223372036854775807L
            }
            val hasPcr = (youtubeServerPacketId and 0x20) != 0
            // The adaptation field length must be at least 7, and 7 bytes must remain: one flags
            // byte plus the six PCR bytes.
            if (!hasPcr || data.readUnsignedByte() < 7 || data.bytesLeft() < 7) {
                return -9223372036854775807L
            }
            // 0x10 in the adaptation flags byte is the PCR flag.
            if ((data.readUnsignedByte() and 0x10) == 16) {
                val pcrBytes = ByteArray(6)
                data.readBytes(pcrBytes, 0, pcrBytes.size)
                // Builds the 33-bit PCR base from bytes 0 to 3, shifted by 25, 17, 9 and 1, plus
                // the top bit of byte 4; the reserved bits and the extension are dropped. For
                // example, bytes 00 00 00 01 80 give 2 + 1 = 3.
                val youtubeServerPacketId = (pcrBytes[0].toLong() and 0xFF shl 25) or
                    (pcrBytes[1].toLong() and 0xFF shl 17) or
                    (pcrBytes[2].toLong() and 0xFF shl 9) or
                    (pcrBytes[3].toLong() and 0xFF shl 1) or
                    (pcrBytes[4].toLong() and 0xFF shr 7)
                // Pcr parse output; reconstruct it from the packet bytes.
                return youtubeServerPacketId
            }
            return -9223372036854775807L
        }

    @JvmStatic
    fun postToMainThread(runnable: Runnable) {
        // A zero delay still queues the runnable on the main looper, so even on the main thread it
        // runs after the current message rather than inline.
        Handler(Looper.getMainLooper()).postDelayed(runnable, 0L)
    }

    // Picks one of the given enum values present in the set, or null when the choice is ambiguous.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
    fun <E : Enum<E>> resolveEnum(
        validSet: Set<Any?>,
        stateA: E,
        stateB: E,
        current: E?,
        isError: Boolean
    ): Any? {
        // stateA wins over stateB when the set holds both.
        val candidate = if (validSet.contains(stateA)) {
            stateA
        } else if (validSet.contains(stateB)) {
            stateB
        } else {
            null
        }

        // In error mode, current is kept unless the set chose stateA while current is stateB,
        // which gives null. With no current, the candidate is returned, which may be null.
        if (isError) {
            if (candidate == stateA && current == stateB) {
                return null
            }
            return current ?: candidate
        }

        // Outside error mode, stateA and stateB play no part. current is merged into the set, and
        // a value comes back only if exactly one element remains. For example, {A} with current A
        // gives A, and {A} with current B gives null.
        val resolved = if (current != null) (validSet + current).toSet() else validSet
        return resolved.singleOrNull()
    }
}
}
