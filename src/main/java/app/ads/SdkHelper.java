/*
 * Static one-line wrappers around newer Android framework calls for gesture insets, process exit
 * history, window fitting, system bar behaviour, SDK extension levels and MediaParser control.
 * Each forwards its arguments to a single framework method and returns that method's result where
 * there is one.
 */
package app.ads;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.media.MediaParser;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import io.bidmachine.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor;

import java.io.IOException;
import java.util.List;

public final class SdkHelper {
    public static Insets getSystemGestureInsets(WindowInsets windowInsets) {
        return windowInsets.getInsets(WindowInsets.Type.systemGestures());
    }

    public static List getProcessExitReasons(ActivityManager activityManager, String processName) {
        // A pid of 0 matches any process with that name, and at most 10 records come back.
        return activityManager.getHistoricalProcessExitReasons(processName, 0, 10);
    }

    /**
     * Empty body; calling it has no effect.
     */
    public static void doNothing() {
    }

    public static void exposeDummySeekMap(MediaParser mediaParser) {
        // Sets the parser's exposeDummySeekMap flag to true through the string-keyed parameter
        // API.
        mediaParser.setParameter("android.media.mediaparser.exposeDummySeekMap", true);
    }

    public static void advance(MediaParser mediaParser, MediaParserHlsMediaChunkExtractor.b_2 inputReader) throws IOException {
        // Reads the next portion of input through the parser; an IOException from the reader
        // propagates to the caller.
        mediaParser.advance(inputReader);
    }

    public static void fitSystemWindows(Window window) {
        // True makes the framework fit the decor view's content inside the system window insets.
        window.setDecorFitsSystemWindows(true);
    }

    public static void setBarsBehavior(WindowInsetsController windowInsetsController) {
        // Bars hidden under this behaviour reappear temporarily after a swipe from the screen
        // edge.
        windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static int getSdk31ExtensionVersion() {
        // Reports the extension version for API level 31.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
    }

    public static void seekToStart(MediaParser mediaParser) {
        // Moves the parser back to the start of the stream.
        mediaParser.seek(MediaParser.SeekPoint.START);
    }

    public static void ignoreTimestampOffset(MediaParser mediaParser) {
        // Sets the parser's ignoreTimestampOffset flag to true.
        mediaParser.setParameter("android.media.mediaparser.ignoreTimestampOffset", true);
    }
}
