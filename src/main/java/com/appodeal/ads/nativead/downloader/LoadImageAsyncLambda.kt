/*
 * Turns a native ad's image data into a locally usable image. Only remote images are loaded. For
 * these it computes a sample size against a screen-derived bound, tries a cache file named from
 * the URL, and fetches the URL otherwise. The bitmap or path result is then wrapped as drawable or
 * URI data. Null input yields null, and other image data is returned unchanged as a success.
 */
package com.appodeal.ads.nativead.downloader

import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import com.appodeal.ads.DisplayUtils
import com.appodeal.ads.ImageData
import com.appodeal.ads.ext.asSuccess
import com.appodeal.ads.utils.Log
import java.io.File
import kotlinx.coroutines.coroutineScope

internal suspend fun DownloadMediaAssetsUseCaseImpl.loadImageAsync(
    data: ImageData?,
    compact: Boolean
): Result<ImageData?>? = coroutineScope {
    when (data) {
        is ImageData.Remote -> {
            val loader = imageLoader.value
            val remoteUrl = data.remoteUrl
            val loaderContext = loader.context
            runCatching {
                val options = BitmapFactory.Options()
                var sampleSize = 1
                options.inJustDecodeBounds = true
                val display = DisplayUtils.getWindowManager(loaderContext).defaultDisplay
                val screenSize = Point()
                display.getSize(screenSize)
                // Width bound is the shorter screen side, capped at 1200. For example, a 1080x2340
                // screen gives 1080; compact height becomes 720, and both heights are then capped
                // at 700.
                val maxWidth = minOf(1200, minOf(screenSize.x, screenSize.y))
                var maxHeight = if (compact) (maxWidth / 1.5f).toInt() else maxWidth
                if (maxHeight > 700) {
                    maxHeight = 700
                }
                val outWidth = options.outWidth
                val outHeight = options.outHeight
                // Double the sample size until the image fits into the target bounds
                while (outWidth / sampleSize > maxWidth || outHeight / sampleSize > maxHeight) {
                    // For example, if outWidth were 4000 against 1080, sampleSize goes 1, 2, 4,
                    // since 4000/4 = 1000 fits.
                    sampleSize *= 2
                }
                // A failure to build the cache file is logged and leaves file null, which is
                // passed to both loaders.
                val file = try {
                    File(MediaFileUtils.getCacheDir(loaderContext), MediaFileUtils.getFileName(remoteUrl))
                } catch (e: Exception) {
                    Log.log(e)
                    null
                }
                // The URL is fetched only when loading from the cached file returns null.
                ImageLoader.loadFromFile(file, compact, options)
                    ?: ImageLoader.loadFromUrl(remoteUrl, file, compact, options, sampleSize)
            }.map { result ->
                when (result) {
                    is ImageLoadResult.BitmapResult ->
                        ImageData.LocalDrawable(BitmapDrawable(context.resources, result.imageBitmap))
                    is ImageLoadResult.Path -> ImageData.LocalUri(Uri.parse(result.imagePath))
                }
            }
        }

        // Null means no asset, which is distinct from a failed Result.
        null -> null
        else -> data.asSuccess<ImageData?>()
    }
}
