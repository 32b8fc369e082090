/*
 * Adds nothing to BaseWebAdView except argument wiring. It takes a native bridge command and
 * passes BaseWebAdView the result of j9.b applied to that command and a CorsErrorHandler built
 * with 2, after the other arguments in the same order.
 */
package app.ads

import android.content.Context
import android.webkit.WebView
import app.mediation.util.CorsErrorHandler
import com.chartboost.sdk.impl.j9
import com.chartboost.sdk.impl.u_2

abstract class HtmlAdView(
    context: Context,
    html: String,
    callback: AdViewCallback,
    trackingUrl: String?,
    nativeBridgeCommand: u_2,
    eventTracker: EventTracker,
    cbWebViewFactory: Function1<Context, WebView>
) : BaseWebAdView(
    context,
    html,
    callback,
    trackingUrl,
    eventTracker,
    cbWebViewFactory,
    j9.b(nativeBridgeCommand, CorsErrorHandler(2)),
)
