/*
 * Holds image loading settings: an IO dispatcher, two factory functions and a timeout, with
 * defaults supplied only through the public no-argument constructor.
 */
package app.ads

import com.chartboost.sdk.impl.x1
import dispatchers.AppDispatchers
import dispatch.IoDispatcher

public class ImageLoaderConfig private constructor(
     public val ioDispatcher: IoDispatcher,
     public val urlFactory: Function1<*, *>,
     public val bitmapFactory: Function1<*, *>,
     public val timeout: Long
) {
    public constructor() : this(AppDispatchers.io, x1.a.d, x1.b.d, 1000L)
}
