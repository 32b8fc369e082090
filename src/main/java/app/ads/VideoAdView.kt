/*
 * Builds a web ad view that layers a full-size black frame, holding the optional video surface,
 * beneath the web view container, and reports creation and readiness to the callback during
 * construction.
 */
package app.ads

import android.content.Context
import android.graphics.Color
import android.view.SurfaceView
import android.webkit.WebView
import android.widget.FrameLayout
import com.chartboost.sdk.impl.u_2

class VideoAdView(
    context: Context,
    html: String,
    callback: AdViewCallback,
    nativeBridgeCommand: u_2,
    trackingUrl: String?,
    val surfaceView: SurfaceView?,
    eventTracker: EventTracker,
    cbWebViewFactory: Function1<Context, WebView>
) : HtmlAdView(
    context,
    html,
    callback,
    trackingUrl,
    nativeBridgeCommand,
    eventTracker,
    cbWebViewFactory,
) {
    val videoBackground: FrameLayout = FrameLayout(context)

    init {
        videoBackground.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        videoBackground.setBackgroundColor(Color.BLACK)

        // Children added later draw on top, so this order keeps the black background and the video
        // below the web content.
        addView(videoBackground)
        // A null surface leaves only the black frame behind the web content.
        surfaceView?.let { videoBackground.addView(it) }
        addView(webViewContainer)

        // Both callbacks fire from init after the children are attached, so the caller gets them
        // before the constructor returns.
        callback.onViewCreated()
        callback.onViewReady()
    }
}
