/*
 * Gathers many single-method callbacks in one class whose only state is kind, fixed at
 * construction. Only create and invoke branch on kind; every other override acts the same for any
 * instance. The secondary constructors discard their arguments and only choose kind. The companion
 * object holds stateless string, map and integer helpers that never touch an instance.
 */
package app.dispatch

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.media3.common.Bundleable
import androidx.media3.common.FlagSet
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoTimeoutException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import app.common.Mapper
import app.components.ComponentHost
import app.components.ComponentProvider
import app.data.ValueHolder
import app.events.PlayerEventListener
import app.extractor.ExtractorRegistry
import app.extractor.MediaExtractor
import app.trackselection.TrackSelectorConfig
import app.transition.SceneTransition
import app.util.Checks
import app.util.Consumer
import app.util.ListenerRegistry
import app.versions.LibraryInfo
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import java.lang.reflect.Constructor
import java.util.HashMap

/**
 * kind matters only to create (20 or any other value) and invoke (1 or any other value).
 */
class TaggedDispatcher(@JvmField val kind: Int) :
    ListenerRegistry.Event<Any>,
    ListenerRegistry.IterationFinishedEvent<Any>,
    Consumer<Any>,
    MediaCodecUtil.ScoreProvider<Any>,
    Mapper<Any, Any>,
    Bundleable.Creator<Bundleable>,
    SceneTransition.Notification,
    ComponentProvider<Any>,
    ExtractorRegistry.ExtensionLoader.ConstructorSource,
    LibraryInfo.ValueExtractor<Context> {

    /**
     * Each secondary constructor drops its values and fixes kind by signature: no extra argument
     * gives 11, Float 2, Int 6, Int with two Longs 9, Long 3, and String with two Longs 8; only
     * the three-argument form passes a caller-chosen kind through.
     */
    constructor(eventTime: PlayerEventListener.EventTime?) : this(11)

    constructor(eventTime: PlayerEventListener.EventTime?, value: Float) : this(2)

    constructor(eventTime: PlayerEventListener.EventTime?, value: Int) : this(6)

    constructor(eventTime: PlayerEventListener.EventTime?, value: Int, first: Long, second: Long) : this(9)

    constructor(eventTime: PlayerEventListener.EventTime?, value: Long) : this(3)

    constructor(eventTime: PlayerEventListener.EventTime?, value: Any?, kind: Int) : this(kind)

    constructor(eventTime: PlayerEventListener.EventTime?, name: String?, first: Long, second: Long) : this(8)

    companion object {
        @JvmStatic
        fun mulDivAdd(value: Int, multiplier: Int, divisor: Int, offset: Int): Int {
            // Multiplies before dividing with truncating Int arithmetic, so (7, 3, 2, 1) gives 21
            // / 2 + 1 = 11; a large product wraps before the division.
            return value * multiplier / divisor + offset
        }

        @JvmStatic
        fun joinWithInts(prefix: String, first: Int, middle: String?, second: Int, suffix: String?): String {
            // A null middle or suffix is appended as the text "null", so ("w", 3, "x", 4, null)
            // gives "w3x4null".
            return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()
        }

        @JvmStatic
        fun fragmentMessage(prefix: String, fragment: Fragment?, suffix: String?): String {
            return StringBuilder(prefix).append(fragment).append(suffix).toString()
        }

        @JvmStatic
        fun appendReflected(reflection: kotlin.jvm.internal.r_2, type: Class<*>?, builder: StringBuilder): String {
            // The caller's builder is changed in place, and its earlier text stays in front of the
            // appended part.
            builder.append(reflection.b(type))
            return builder.toString()
        }

        @JvmStatic
        fun encoderMap(type: Class<*>?, encoder: com.google.firebase.encoders.proto.a_2?): HashMap<Any?, Any?> {
            val map = HashMap<Any?, Any?>()
            map[type] = encoder
            return map
        }

        @JvmStatic
        fun pairMap(firstKey: String?, firstValue: String?, secondKey: String?, secondValue: String?): HashMap<Any?, Any?> {
            val map = HashMap<Any?, Any?>()
            map[firstKey] = firstValue
            map[secondKey] = secondValue
            return map
        }

        @JvmStatic
        fun divMulAdd(value: Int, divisor: Int, multiplier: Int, offset: Int): Int {
            // Divides before multiplying, so the remainder is lost early: (7, 2, 3, 1) gives 3 * 3
            // + 1 = 10, where multiplying first would give 7 * 3 / 2 + 1 = 11.
            return value / divisor * multiplier + offset
        }
    }

    override fun notifyListener(listener: SceneTransition.Listener, transition: SceneTransition, isReverse: Boolean) {
        // isReverse is ignored, so both directions notify the listener in the same way.
        listener.onTransitionEvent(transition)
    }

    override fun accept(it: Any?) {
        (it as androidx.media3.exoplayer.drm.a_2.a_3).a()
    }

    /**
     * Any argument that is not a ValueHolder fails the cast.
     */
    override fun apply(params: Any?): Any? = (params as ValueHolder).value

    override fun onIterationFinished(listener: Any?, eventFlags: FlagSet?) {
        // Only casts the listener, so a listener of another type fails the cast.
        listener as PlayerEventListener
    }

    override fun extract(context: Context): String {
        val sdkVersion = Build.VERSION.SDK_INT
        val packageManager = context.packageManager
        // The first matching check wins, so a device reporting both television and watch features
        // gives "tv". Automotive is tested only from API 23 and embedded only from API 26, and no
        // match gives the empty string.
        return when {
            packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
            packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
            sdkVersion >= 23 && packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
            sdkVersion >= 26 && packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
            else -> ""
        }
    }

    override fun create(container: ComponentHost): Any? = when (kind) {
        // Every kind other than 20, including 1, builds through AbtRegistrar.
        20 -> FirebaseSessionsRegistrar.a(container)
        else -> AbtRegistrar.a(container)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        val groupIndex = bundle.getInt(TrackSelectorConfig.Override.KEY_GROUP_INDEX, -1)
        val tracks = bundle.getIntArray(TrackSelectorConfig.Override.KEY_TRACKS)
        val type = bundle.getInt(TrackSelectorConfig.Override.KEY_TYPE, -1)
        // A missing group index or type reads as -1 and fails this check before tracks is
        // dereferenced; valid indexes with no tracks array throw at the non-null assertion.
        Checks.checkArgument(groupIndex >= 0 && type >= 0)
        return TrackSelectorConfig.Override(groupIndex, tracks!!, type)
    }

    override fun getConstructor(): Constructor<out MediaExtractor>? {
        // Class.forName throws ClassNotFoundException when the FLAC classes are absent, and
        // nothing here catches it. isAvailable is static, so it is invoked with a null receiver.
        val flacLibraryClass = Class.forName("androidx.media3.decoder.flac.FlacLibrary")
        val isAvailableMethod = flacLibraryClass.getMethod("isAvailable")
        val isAvailable = isAvailableMethod.invoke(null)
        // Comparing with true treats a null and a false result alike and returns null; otherwise
        // the returned constructor takes one int argument.
        return if (true == isAvailable) {
            val flacExtractorClass = Class.forName("androidx.media3.decoder.flac.FlacExtractor")
            flacExtractorClass.asSubclass(MediaExtractor::class.java).getConstructor(Integer.TYPE)
        } else {
            null
        }
    }

    override fun getScore(codecInfo: Any?): Int {
        // The prefix match is case-sensitive: names starting with "OMX.google" score 1, and every
        // other codec scores 0.
        return if ((codecInfo as MediaCodecInfo).name.startsWith("OMX.google")) 1 else 0
    }

    override fun invoke(param: Any?) {
        when (kind) {
            // Kind 1 reports a release timeout to the listener as an unexpected playback error
            // carrying ERROR_CODE_TIMEOUT.
            1 -> {
                val host = param as Player.Listener
                val exc = ExoTimeoutException("Player release timed out.")
                val playerException = ExoPlaybackException.createForUnexpected(exc, PlaybackException.ERROR_CODE_TIMEOUT)
                host.onPlayerError(playerException)
            }
            else -> {
                // the other kinds only check the listener's type
                param as PlayerEventListener
            }
        }
    }
}
