/*
 * Process-wide singleton that owns one SDK object. It counts as initialized once initialize stores
 * the application there.
 */
package app.ads

import android.app.Application
import android.content.Context
import com.chartboost.sdk.impl.c7_2
import com.chartboost.sdk.impl.u3_2

class SdkHolder {

    companion object {
        val instance: SdkHolder = SdkHolder()
    }

    val sdk: u3_2 = u3_2()

    val isInitialized: Boolean
        get() = this.sdk.c_4 != null

    fun initialize(context: Context) {
        // If the context has no Application, the method passes an error message to c7_2.c and
        // returns, and the holder stays uninitialized.
        val application = context.applicationContext as? Application
        if (application == null) {
            c7_2.c(
                "Failed to initialize Chartboost SDK. Application is null.",
                null
            )
            return
        }
        this.sdk.c_4 = application
    }
}
