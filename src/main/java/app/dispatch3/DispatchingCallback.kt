/*
 * Implements twelve factory, listener and executable interfaces in one class, so that a single
 * instance configured by an integer tag can serve whichever interface a caller needs. Methods with
 * several outcomes branch on the tag, each with its own numbering and an else branch for every
 * other value; the other methods ignore the tag. The JSON method builds a Q_2 from three required
 * fields, d builds a map of counters set to zero, and the companion holds static helpers for
 * strings, spans and protobuf.
 */
package app.dispatch3

import M4.c_2
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.util.JsonReader
import com.explorestack.protobuf.StringValue
import com.my.target.cb
import g1.d_2
import i5.Q_2
import io.bidmachine.AdProcessCallback
import io.bidmachine.AdRequest
import io.bidmachine.Executable
import io.bidmachine.media3.common.AdPlaybackState
import io.bidmachine.media3.common.Bundleable
import io.bidmachine.media3.common.F_2
import io.bidmachine.media3.common.Format
import io.bidmachine.media3.common.MediaItem
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.ThumbRating
import io.bidmachine.media3.common.TrackSelectionOverride
import io.bidmachine.media3.common.util.Consumer
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.common.util.TimestampAdjuster
import io.bidmachine.media3.exoplayer.ExoPlaybackException
import io.bidmachine.media3.exoplayer.analytics.PlayerId
import io.bidmachine.media3.exoplayer.drm.DefaultDrmSession
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener
import io.bidmachine.media3.exoplayer.hls.HlsExtractorFactory
import io.bidmachine.media3.exoplayer.hls.HlsMediaChunkExtractor
import io.bidmachine.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor
import io.bidmachine.media3.exoplayer.source.SampleQueue
import io.bidmachine.media3.extractor.Extractor
import io.bidmachine.media3.extractor.ExtractorInput
import io.bidmachine.media3.extractor.ExtractorsFactory
import io.bidmachine.media3.extractor.flv.FlvExtractor
import io.bidmachine.media3.extractor.mp4.FragmentedMp4Extractor
import io.bidmachine.media3.extractor.ts.AdtsExtractor
import io.bidmachine.r_2
import io.bidmachine.rendering.internal.o_2
import io.bidmachine.rendering.utils.Executable as RenderingExecutable
import io.bidmachine.utils.lazy.LazyValue
import io.sentry.D0_2
import io.sentry.DataCategory
import io.sentry.H_2
import io.sentry.clientreport.DiscardReason
import io.sentry.util.f_2
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import j5.a_2

/**
 * Shared callback whose behaviour in each interface method is selected by [tag].
 */
class DispatchingCallback(@JvmField val tag: Int) : LazyValue<Any>,
    Executable<Any>, Bundleable.Creator<Bundleable>, c_2<Any, Any>, ListenerSet.Event<Any>, Consumer<Any>, HlsExtractorFactory,
    ExtractorsFactory, RenderingExecutable<Any>, f_2.a_2<Any>, D0_2, a_2.a_3<Q_2> {

    /**
     * Ignores the tag; the argument must be a Bundleable, and its toBundle result is returned.
     */
    override fun apply(target: Any): Any = (target as Bundleable).toBundle()

    @Throws(IOException::class)
    override fun a(json: JsonReader): Q_2 {
        // Reads one JSON object with name, importance and frames in any order; unknown keys are
        // skipped, and a repeated key overwrites the earlier value.
        json.beginObject()
        var name: String? = null
        var frames: List<Any?>? = null
        var importance = 0
        // Bit 1 records that importance was read, because its default of 0 cannot be told apart
        // from a real 0 in the data.
        var importance_isSet = 0
        while (json.hasNext()) {
            when (json.nextName()) {
                "name" -> {
                    name = json.nextString()
                    if (name == null) {
                        throw NullPointerException("Null name")
                    }
                }
                "importance" -> {
                    importance = json.nextInt()
                    importance_isSet = importance_isSet or 1
                }
                "frames" -> {
                    frames =
                        a_2.d(json, F_2(10))
                    if (frames == null) {
                        throw NullPointerException("Null frames")
                    }
                }
                else -> json.skipValue()
            }
        }
        json.endObject()
        // All three fields are required, and an importance of 0 is accepted as long as it was
        // present.
        if (importance_isSet == 1 && name != null && frames != null) {
            return Q_2(
                name,
                importance,
                frames
            )
        }
        // Lists each absent field with a leading space: an object holding only name yields "
        // importance frames", which goes into the exception message after the prefix.
        val missing = StringBuilder()
        if (name == null) {
            missing.append(" name")
        }
        if (importance_isSet and 1 == 0) {
            missing.append(" importance")
        }
        if (frames == null) {
            missing.append(" frames")
        }
        throw IllegalStateException(d_2.g("Missing required properties:", missing))
    }

    /**
     * Tags 4 to 6 select an AdProcessCallback event; every other tag treats target as o_2.
     */
    override fun execute(target: Any) {
        when (tag) {
            4 -> (target as AdProcessCallback).processDestroy()
            5 -> (target as AdProcessCallback).processExpired()
            6 -> (target as AdProcessCallback).processVisibilityTrackerImpression()
            else -> (target as o_2).m()
        }
    }

    override fun get(): Any = AdRequest.c()

    /**
     * Tags 7 to 13 pick which Bundleable type is restored from the bundle; any other tag restores
     * an ExoPlaybackException.
     */
    override fun fromBundle_2(bundle: Bundle): Bundleable = when (tag) {
        7 -> AdPlaybackState.AdGroup.a(bundle)
        8 -> Format.a(bundle)
        9 -> MediaItem.DrmConfiguration.a(bundle)
        10 -> MediaItem.SubtitleConfiguration.a(bundle)
        11 -> Player.Commands.a(bundle)
        12 -> ThumbRating.b(bundle)
        13 -> TrackSelectionOverride.a(bundle)
        else -> ExoPlaybackException.a(bundle)
    }

    override fun invoke(listener: Any) {
        io.bidmachine.media3.exoplayer.r_2.w(listener as Player.Listener)
    }

    /**
     * Has no branch and passes every argument unchanged to the media-parser chunk extractor.
     */
    override fun createExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        input: ExtractorInput,
        playerId: PlayerId
    ): HlsMediaChunkExtractor =
        MediaParserHlsMediaChunkExtractor.a(
            uri,
            format,
            muxedCaptionFormats,
            timestampAdjuster,
            responseHeaders,
            input,
            playerId
        )

    /**
     * Tag 20 gives FLV extractors, 21 fragmented MP4 ones, and any other tag ADTS ones.
     */
    override fun createExtractors(): Array<Extractor> = when (tag) {
        20 -> FlvExtractor.a()
        21 -> FragmentedMp4Extractor.a()
        else -> AdtsExtractor.a()
    }

    override fun d(): Any {
        // There is one entry per reason and category pair, so the map size is the product of the
        // two enum sizes.
        val map: ConcurrentHashMap<io.sentry.clientreport.c_2, AtomicLong> = ConcurrentHashMap()
        for (reason in DiscardReason.values()) {
            for (category in DataCategory.values()) {
                map.put(
                    io.sentry.clientreport.c_2(
                        reason.reason,
                        category.category
                    ), AtomicLong(0L)
                )
            }
        }
        // The wrapper blocks adding or removing keys, but the AtomicLong values stay mutable, so
        // counts can be raised concurrently without changing the key set.
        return Collections.unmodifiableMap(map)
    }

    override fun e(h: H_2) {
        h.s(r_2(h, 17))
    }

    override fun accept(target: Any) {
        // Tag 17 goes to the DRM session helper; every other tag expects a SampleQueue.c_2.
        when (tag) {
            17 -> DefaultDrmSession.b(target as DrmSessionEventListener.EventDispatcher)
            else -> SampleQueue.a(target as SampleQueue.c_2)
        }
    }

    companion object {
        /**
         * Copies lhs into a builder and merges rhs over it; buildPartial skips the required-field
         * check that build would perform.
         */
        @JvmStatic
        fun mergeStringValue(
            lhs: StringValue,
            rhs: StringValue
        ): StringValue = StringValue.newBuilder(lhs).mergeFrom(rhs).buildPartial()

        /**
         * Formats pattern with the first index elements of args; copyOf pads with nulls when index
         * exceeds args.size. For example "^%s[0-9]+.json$" with index 1 and ["anr_log_"] gives
         * "^anr_log_[0-9]+.json$".
         */
        @JvmStatic
        fun formatString(
            pattern: String,
            methodName: String,
            index: Int,
            args: Array<out Any?>
        ): String = String.format(pattern, *Arrays.copyOf(args, index))

        /**
         * Mutates builder by appending linear as "true" or "false" followed by native; a builder
         * holding "a", with true and "b", returns "atrueb".
         */
        @JvmStatic
        fun appendAndBuild(
            builder: StringBuilder,
            linear: Boolean,
            native: String
        ): String {
            builder.append(linear)
                .append(native)
            return builder.toString()
        }

        @JvmStatic
        fun concatToBuilder(
            left: String,
            separator: String,
            right: String
        ): StringBuilder = StringBuilder(left).append(separator).append(right)

        @JvmStatic
        fun underlineRange(
            builder: SpannableStringBuilder,
            start: Int,
            end: Int,
            flags: Int
        ) {
            // setSpan throws if start or end lies outside the builder's text or if end precedes
            // start.
            builder.setSpan(UnderlineSpan(), start, end, flags)
        }

        @JvmStatic
        fun logError(
            t: Throwable,
            builder: StringBuilder
        ) {
            // A throwable with no message appends "null"; the builder is mutated before its whole
            // text goes to cb.a.
            builder.append(t.message)
            cb.a(builder.toString())
        }
    }
}
