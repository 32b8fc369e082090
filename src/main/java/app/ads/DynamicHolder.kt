/*
 * Wraps one untyped value and acts as whichever of its interfaces the caller needs: a one-event
 * cue timeline over a list, an EnumMap constructor from a generic type, a supertype graph walker,
 * an insets listener, a signature checker, a cached-settings reader and a list accumulator. Which
 * members work depends on what data holds, so each method casts it and throws ClassCastException
 * or NullPointerException when the holder was built for another use. The type tag is read only by
 * get, and the secondary constructors fix both the payload and the tag.
 */
package app.ads

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.core.view.WindowInsetsCompat
import app.errorlog.CrashFileStore
import app.mediation.util.CoreUtils
import checks.Checks
import com.chartboost.sdk.impl.e8_2
import com.chartboost.sdk.impl.y3_2
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.nimbusds.jose.shaded.gson.JsonIOException
import cues.CueTimeline
import descriptors.ClassSymbol
import graph.GraphSearch
import inject.InstanceProvider
import insets.InsetsListener
import io.sentry.config.b_2
import json.InstanceConstructor
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Collections
import java.util.EnumMap
import java.util.Objects
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject
import transport.ContextFactory

class DynamicHolder : GraphSearch.Neighbors, InstanceProvider, InsetsListener, CueTimeline, InstanceConstructor {
    /**
     * Read only by get, where 3 means data wraps another holder whose data is a Context; any other
     * value makes get return data unchanged.
     */
    val type: Int;
    var data: Any? = null;

    constructor(obj: Any?, type: Int){
        this.data = obj;
        this.type = type;
    }

    /**
     * Leaves data null and ignores the marker byte, so only members that cope with a null payload,
     * such as verifySignature, get or readCachedSettings, work on this instance.
     */
    constructor(marker: Byte, type: Int) {
        this.type = type
    }

    /**
     * Builds an empty list holder for add and addSpread: the argument is the initial capacity, not
     * the tag, so DynamicHolder(10) gives an empty ArrayList of capacity 10 tagged 7.
     */
    constructor(type: Int) : this(
        ArrayList<Any?>(type), 7
    )

    /**
     * Points data at the settings JSON file inside the store's filesDir and tags it 9, ready for
     * readCachedSettings.
     */
    constructor(type: CrashFileStore) : this(
        File(type.filesDir, "com.crashlytics.settings.json"), 9
    )

    /**
     * The timeline has one event at time 0: any negative time lies before it, giving index 0, and
     * any time at or after 0 has no next event, giving -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        if (timeUs < 0L) {
            return 0
        }
        return -1
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    override fun getEventTime(index: Int): Long {
        // Only index 0 exists, matching the event count of 1.
        Checks.checkArgument(index == 0)
        return 0
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCues(timeUs: Long): List<Any?> {
        // Before time 0 no cues are active; from 0 on, the whole held list is returned as it is.
        return if (timeUs >= 0)
            data as List<Any?>
        else
            Collections.emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any? {
        // Data must be the full generic type, for example EnumMap<K, V>, and its first type
        // argument must be a plain Class, so a wildcard or type variable there is rejected.
        val type = data!! as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: $type")
        }
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: $type")
        }
        // The key class is only known at runtime; the enum type argument is erased.
        return EnumMap<Thread.State, Any?>(elementType as Class<Thread.State>)
    }

    override fun neighbors(obj: Any?): Iterable<Any?> {
        // Walks one step of the supertype graph: each direct supertype whose declaration's
        // original is a ClassSymbol is passed to customizer.f, and only non-null results become
        // neighbours, in supertype order.
        val current = obj as ClassSymbol
        val customizer = this.data as JvmBuiltInsCustomizer
        val res = ArrayList<Any?>()
        for (supertype in current.typeConstructor().supertypes()) {
            val original = supertype.typeConstructor().declaration()?.original()
            val classSymbol = original as? ClassSymbol
            val descriptor: LazyJavaClassDescriptor? =
                if (classSymbol != null) customizer.f(classSymbol) else null
            if (descriptor != null) {
                res.add(descriptor)
            }
        }
        return res;
    }

    override fun onApplyInsets(v: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        val appBarLayout = this.data as AppBarLayout
        // Insets are kept only when the bar fits system windows; otherwise null is stored, so
        // turning fitsSystemWindows off clears them on the next pass.
        val insets = if (appBarLayout.fitsSystemWindows) compat else null
        // Objects.equals handles null on either side, and skipping unchanged insets avoids a
        // redundant requestLayout on every dispatch.
        if (!Objects.equals(appBarLayout.i, insets)) {
            appBarLayout.i = insets
            appBarLayout.setWillNotDraw(!(appBarLayout.x != null && appBarLayout.topInset > 0))
            appBarLayout.requestLayout()
        }
        // The insets are passed back unconsumed so other views still receive them.
        return compat;
    }

    fun verifySignature(encodedSignature: String?): Boolean {
        // Data is the signed message; a null payload, an empty message or a null or empty
        // signature all give false without attempting verification.
        val data = this.data as String? ?: return false
        if (data.length > 0 && !encodedSignature.isNullOrEmpty()) {
            val signedBytes = data.toByteArray(Charsets.UTF_8)
            return try {
                val decodedSignature = Base64.decode(encodedSignature, Base64.DEFAULT)
                // The Base64 text is decoded to bytes and parsed by KeyFactory as an X.509-encoded
                // EC public key.
                val publicKeyBytes = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAENIBD8zVGWMJWVFPJ9aQkyZS+ahKDB9xbQZeXIb7keGfUEMdOaOxWd+nTa2HbkeHi0PNfdGHAyCE4mycvIPwStw==".toByteArray(
                    Charsets.UTF_8)
                val decodedPublicKeyBytes = Base64.decode(publicKeyBytes, Base64.DEFAULT)
                val keySpec = X509EncodedKeySpec(decodedPublicKeyBytes)
                val loadedPublicKey = KeyFactory.getInstance("EC").generatePublic(keySpec)
                val sig = Signature.getInstance("SHA256withECDSA")
                sig.initVerify(loadedPublicKey)
                sig.update(signedBytes)
                sig.verify(decodedSignature)
            } catch (e: Exception) {
                false
            }
        }
        return false;
    }


    override fun get(): Any? {
        when (type) {
            // Builds a new ContextFactory on every call from the Context two levels down, so the
            // holder stored in data must itself hold a Context.
            3 -> return ContextFactory((data!! as DynamicHolder).data as Context, CoreUtils(12), b_2(15))
        }
        return data;
    }

    fun readCachedSettings(): JSONObject? {
        var fileInputStream: FileInputStream? = null
        var settingsJson: JSONObject? = null
        try {
            // Level 3 is Log.DEBUG and level 2 below is Log.VERBOSE, so these messages appear only
            // when the tag is enabled at that level.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
            }
            try {
                // A non-File or null payload fails this cast inside the try, so it is logged and
                // null is returned, just as for an unreadable or invalid file.
                val file = data as File
                if (file.exists()) {
                    fileInputStream = FileInputStream(file)
                    val settingsRawJsonString = CommonUtils.i(fileInputStream)
                    settingsJson = JSONObject(settingsRawJsonString)
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                    }
                }
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            }
        } finally {
            // Runs whether or not the file was opened, so fileInputStream is still null here when
            // the file was missing or opening it failed.
            CommonUtils.b(fileInputStream, "Error while closing settings cache file.")
        }
        // Null means no usable cache: a missing file, a read failure or invalid JSON.
        return settingsJson
    }

    fun outputDeviceJson(view: View?): JSONObject {
        // Starts from a JSON object built from four zero values, to which only the noOutputDevice
        // flag is added.
        val options =
            ViewStateJson.create(0,
                   0,
                   0,
                   0)

        var deviceType = y3_2.OTHER

        val uiModeManager: UiModeManager? = UiModeState.uiModeManager

        // Without a UiModeManager, or for any mode other than normal or television, the device
        // counts as OTHER.
        if (uiModeManager != null) {
            deviceType = when (uiModeManager.currentModeType) {
                Configuration.UI_MODE_TYPE_NORMAL -> y3_2.MOBILE
                Configuration.UI_MODE_TYPE_TELEVISION -> y3_2.CTV
                else -> y3_2.OTHER
            }
        }
        val audioOutputDeviceType: e8_2

        // Audio output status is read only for television devices; all others are treated as
        // UNKNOWN, so a phone always reports noOutputDevice false.
        if (y3_2.CTV === deviceType) {
            audioOutputDeviceType = AudioOutputState.status
        } else {
            audioOutputDeviceType = e8_2.UNKNOWN
        }

        val noOutputDevice = e8_2.MUTED === audioOutputDeviceType
        try {
            options.put("noOutputDevice", noOutputDevice)
        } catch (e: JSONException) {
            Log.e("OMIDLIB", "Error with setting output device status", e)
        }
        return options
    }

    /**
     * Appends the event as a single element, even when it is an array or collection; data must be
     * the list from the Int constructor.
     */
    @Suppress("UNCHECKED_CAST")
    fun add(event: Any?) {
        (this.data!! as ArrayList<Any?>).add(event)
    }

    @Suppress("UNCHECKED_CAST")
    fun addSpread(event: Any?) {
        // Null is ignored; anything else is flattened into the held list element by element, so
        // arrayOf(1, 2) adds 1 and then 2, and an unsupported type throws.
        if (event != null) {
            val target = this.data!! as ArrayList<Any?>
            if (event is Array<*>) {
                if (event.isNotEmpty()) {
                    // An empty array returns without touching the list; a non-empty one grows
                    // capacity once before copying.
                    target.ensureCapacity(target.size + event.size)
                    target.addAll(event as Array<Any?>)
                }
                return
            }
            // Collection is tested before Iterable so collections take the bulk addAll path; plain
            // iterables and iterators are drained one element at a time, which leaves a passed
            // iterator exhausted.
            if (event is Collection<*>) {
                target.addAll(event as Collection<Any?>)
                return
            }
            if (event is Iterable<*>) {
                val inputIterator = (event as Iterable<Any?>).iterator()
                while (inputIterator.hasNext()) {
                    target.add(inputIterator.next())
                }
                return
            }
            if (event is Iterator<*>) {
                val inputIterator = event as Iterator<Any?>
                while (inputIterator.hasNext()) {
                    target.add(inputIterator.next())
                }
                return
            }
            throw UnsupportedOperationException("Don't know how to spread " + event.javaClass)
        }
    }
}
