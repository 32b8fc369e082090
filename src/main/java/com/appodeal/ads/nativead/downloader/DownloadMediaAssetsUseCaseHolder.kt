/*
 * Lazily builds one shared media-asset downloader, bound to the application context, on first
 * access.
 */
package com.appodeal.ads.nativead.downloader

import com.appodeal.ads.context.AppContextHolder

internal object DownloadMediaAssetsUseCaseHolder {

    val instance by lazy {
        DownloadMediaAssetsUseCaseImpl(AppContextHolder.instance.context.applicationContext)
    }
}
