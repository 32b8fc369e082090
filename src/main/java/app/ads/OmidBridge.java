/*
 * Runs JavaScript in a WebView and builds calls into the page's omidBridge object. callOmidBridge
 * turns a method name and its arguments into a guarded script. It runs that script directly, or
 * posts a DispatchTask that calls evaluateJavascriptSafely on the WebView's looper.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Thread-safe WebView Omid bridge
 */
public final class OmidBridge {
    public static final OmidBridge INSTANCE = new OmidBridge();
    /**
     * A null WebView or an empty script is ignored. If evaluateJavascript throws
     * IllegalStateException, the script is retried as a javascript: URL.
     */
    public static void evaluateJavascriptSafely(WebView webView, String script) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(script)) {
            return;
        }
        try {
            webView.evaluateJavascript(script, null);
        } catch (IllegalStateException e) {
            webView.loadUrl("javascript: " + script);
        }
    }
    public final void callOmidBridge(WebView webView, String methodName, Object... arguments) {
        if (webView == null) {
            return;
        }
        StringBuilder builder = new StringBuilder(128);
        // The guard makes the script do nothing on pages that lack window.omidBridge.
        builder.append("if(window.omidBridge!==undefined){omidBridge.");
        builder.append(methodName);
        builder.append("(");
        int ln = arguments.length;
        if (ln > 0) {
            // Each argument is written as null, as its string form, or as a quoted string unless
            // it begins with a brace. For method start with arguments ("a", 5, null), the result
            // reads omidBridge.start("a",5,null) once the trailing comma is cut.
            for (Object value : arguments) {
                String str;
                if (value == null) {
                    str = "null";
                    builder.append(str);
                } else {
                    String strValue;
                    if (!(value instanceof String)) {
                        builder.append(value);
                    } else {
                        strValue = value.toString();
                        // Strings that are not JSON objects are quoted.
                        if (!strValue.startsWith("{")) {
                            builder.append('"');
                            builder.append(strValue);
                            builder.append('"');
                        } else {
                            builder.append(strValue);
                        }
                    }
                }

                builder.append(",");
            }
            builder.setLength(builder.length() - 1);
        }
        builder.append(")}");
        String str = builder.toString();
        Handler handler = webView.getHandler();
        // With no handler, or when already on the handler's looper, the script runs at once on the
        // calling thread.
        if (handler != null && Looper.myLooper() != handler.getLooper()) {
            handler.post(new DispatchTask(0, this, webView, str));
            return;
        }
        evaluateJavascriptSafely(webView, str);
    }
}
