/*
 * Performs one-time SDK setup and offers small helpers for validation, JSON and download lists,
 * URL path flattening and reading a package's version name. initialize checks initState.activated,
 * so the receivers, lifecycle callbacks and context observer are registered on the first
 * successful call only. Later calls just check the application context. That setup also fills
 * shared singletons such as AdTracker, DisplayInfo, ContextHolder, ForegroundState and Incentive.
 * The session checks throw IllegalStateException, and the argument checks throw
 * IllegalArgumentException.
 */
package app.ads

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.WindowManager
import app.mediation.util.UtilityHelpers
import com.chartboost.sdk.impl.c7_2
import com.chartboost.sdk.impl.e7_2
import com.google.android.exoplayer2.offline.DownloadManager
import java.lang.ref.WeakReference
import java.util.ArrayList
import org.json.JSONArray

object AppUtils {
    /**
     * Set by initialize from the application context. It stays null until then, or if the service
     * lookup returns null.
     */
    @JvmField
    var uiModeManager: UiModeManager? = null
    /**
     * Shared one-time guard whose activated flag controls initialize. The arguments (0, 0) are
     * passed to SdkState as they are.
     */
    @JvmField
    val initState = SdkState(0, 0)

    /**
     * The null check runs before the guard, so a context with no application context throws and
     * leaves initState inactive for a retry.
     */
    @JvmStatic
    fun initialize(context: Context) {
        val state = initState

        val applicationContext = context.applicationContext
        requireNonNull(applicationContext, "Application Context cannot be null")

        if (!state.activated) {
            // The flag is set before any registration, so if a later step throws, a retry skips
            // the whole block.
            state.activated = true
            val tracker = AdTracker.getInstance()
            val helpers = UtilityHelpers()
            // A Handler built without a Looper binds to the calling thread's looper, so this needs
            // a thread that has one, such as the main thread.
            val handler = Handler()
            tracker.observer = ContextObserver(handler, applicationContext, helpers, tracker)
            val activityMonitor = ActivityMonitor.instance
            // Lifecycle callbacks can only be registered on an Application, so with any other
            // Context type the monitor stays unregistered.
            if (applicationContext is Application) {
                applicationContext.registerActivityLifecycleCallbacks(activityMonitor)
            }

            // Service lookups use the application context, so the stored references do not keep an
            // Activity alive.
            uiModeManager = applicationContext.getSystemService(Context.UI_MODE_SERVICE)
                    as UiModeManager?
            DisplayInfo.density = applicationContext.resources.displayMetrics.density
            DisplayInfo.windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE)
                    as WindowManager?
            val filter2 = IntentFilter("android.media.action.HDMI_AUDIO_PLUG")
            val hdmiReceiver = HdmiReceiver()
            // Receivers registered on the application context stay registered, because nothing
            // here unregisters them.
            applicationContext.registerReceiver(hdmiReceiver, filter2)

            ContextHolder.instance.context = applicationContext.applicationContext
            val foregroundState = ForegroundState.instance
            // ForegroundState has its own started flag, checked apart from initState, so its
            // callbacks are skipped if it was already started.
            if (!foregroundState.started) {
                val callbacks = foregroundState.callbacks
                if (applicationContext is Application) {
                    applicationContext.registerActivityLifecycleCallbacks(callbacks)
                }
                callbacks.listener = foregroundState
                callbacks.enabled = true
                // 100 is the importance of a foreground process.
                callbacks.foreground = ProcessUtils.getRunningAppProcessInfo().importance == 100
                // The value is copied so that foregroundState and callbacks start out agreeing
                // before any lifecycle event arrives.
                foregroundState.foreground = callbacks.foreground
                foregroundState.started = true
            }

            Incentive.instance.activityReference = WeakReference(applicationContext)
            // A single receiver handles both the screen-off and screen-on actions.
            val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
            filter.addAction(Intent.ACTION_SCREEN_ON)
            val callbackReceiver = ScreenStateReceiver()
            applicationContext.registerReceiver(callbackReceiver, filter)
        }
    }

    /**
     * Copies the elements in index order without converting nested arrays or objects.
     * JSONObject.NULL entries are kept as that sentinel, and an empty array gives an empty list.
     */
    @JvmStatic
    fun toList(jsonArray: JSONArray): ArrayList<Any> {
        val result = ArrayList<Any>(jsonArray.length())
        repeat(jsonArray.length()) { index ->
            result.add(jsonArray.get(index))
        }
        return result
    }

    /**
     * Walks the download index cursor to its end and wraps each Download through AdUtils. The use
     * block closes the cursor even if wrapping throws.
     */
    @JvmStatic
    fun getDownloadList(downloadManager: DownloadManager): ArrayList<Any> {
        val cursor = downloadManager.downloadIndex.downloads
        val result = ArrayList<Any>()
        cursor.use {
            while (cursor.moveToNext()) {
                val download = cursor.getDownload()
                result.add(with(AdUtils) { download.wrapDownload() })
            }
        }
        return result
    }

    /**
     * Returns the first entry, in declaration order, whose b equals code, or UNKNOWN when no entry
     * matches.
     */
    @JvmStatic
    fun findByCode(code: Int) = e7_2.entries.firstOrNull { it.b == code } ?: e7_2.UNKNOWN

    /**
     * The started check comes first: an unstarted session fails with the not-started message even
     * if it is finished, and a started one fails only if it is finished.
     */
    @JvmStatic
    fun checkStarted(adSession: AdSession) {
        if (!adSession.started) {
            throw IllegalStateException("AdSession is not started")
        }
        checkNotFinished(adSession)
    }

    @JvmStatic
    fun checkNotFinished(adSession: AdSession) {
        if (adSession.finished) {
            throw IllegalStateException("AdSession is finished")
        }
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so both throw.
     */
    @JvmStatic
    fun requireNotEmpty(codePath: String?, message: String) {
        if (TextUtils.isEmpty(codePath)) {
            throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    fun requireNonNull(value: Any?, message: String) {
        if (value == null) {
            throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    fun joinPathSegments(url: String): String {
        url.takeIf { it.isNotEmpty() }?.let {
            val normalized = when {
                it.startsWith("https://") || it.startsWith("http://") -> it
                else -> "https://$it"
            }
            val path = Uri.parse(normalized)
            if (path == null) {
                return ""
            }
            return path.pathSegments.joinToString("_")
        }
        return ""
    }

    /**
     * Uses the long-flags overload on API 33 (TIRAMISU) and later, and the int overload before
     * that. Any exception, including package not found or a null versionName hitting !!, is logged
     * and gives an empty string.
     */
    @JvmStatic
    fun getVersionName(pm: PackageManager, pkg: String): String {
        return try {
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(pkg, PackageManager.PackageInfoFlags.of(
                    PackageManager.GET_META_DATA.toLong()
                ))
            } else {
                pm.getPackageInfo(pkg, PackageManager.GET_META_DATA)
            }
            packageInfo.versionName!!
        } catch (e: Exception) {
            c7_2.c("Exception raised getting package manager object", e)
            ""
        }
    }
}
