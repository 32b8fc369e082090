/*
 * Builds a w4.a from the main component's download manager and keeps w4.b.d and the application
 * context.
 */
package app.ads

import android.content.Context
import com.chartboost.sdk.impl.w4

class VideoPlayerSetup(context: Context) {

    /**
     * Runs at construction, so DependencyContainer.instance must already be set up.
     */
    val mediaSourceFactory: w4.a = DependencyContainer.instance.components.getMainComponent().getDownloadManager().let {
        w4.a(it)
    }

    val loadControlFactory: () -> Any? = w4.b.d

    val applicationContext : Context = context.applicationContext

}
