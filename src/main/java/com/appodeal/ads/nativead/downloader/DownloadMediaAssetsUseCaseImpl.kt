/*
 * Turns a native ad's icon, main image and video into locally usable data and reports through one
 * of two callbacks. When every asset already counts as loaded, the success callback runs at once.
 * Otherwise a coroutine on the IO dispatcher runs the image and video loaders one after another
 * inside an async job, while a sibling coroutine cancels that job once the timeout passes.
 */
package com.appodeal.ads.nativead.downloader

import android.content.Context
import com.appodeal.ads.MediaAssets
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.isLoaded
import com.appodeal.ads.nativead.AssetsFailedCallback
import com.appodeal.ads.nativead.AssetsLoadedCallback
import dispatchers.AppDispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DownloadMediaAssetsUseCaseImpl(
    internal val context: Context,
) : DownloadMediaAssetsUseCase {

    internal val imageLoader = lazy {
        ImageLoader(context)
    }
    internal val videoLoader = lazy {
        VideoLoader(context)
    }

    override fun downloadMediaAssets(
        mediaAssets: MediaAssets,
        timeoutSeconds: Int,
        onAssetsLoaded: AssetsLoadedCallback,
        onAssetsFailed: AssetsFailedCallback
    ) {
        if (mediaAssets.icon.isLoaded && mediaAssets.mainImage.isLoaded && mediaAssets.video.isLoaded) {
            onAssetsLoaded(mediaAssets)
            logInternal(message = "Native assets were loaded by network")
            return
        }

        CoroutineScope(AppDispatchers.io + CoroutineName("ApdDownloadMediaAssets")).launch {
            // Launch loading job
            val job = async {
                // Exceptions from a loader, including those rethrown by getOrThrow, become a
                // failed Result instead of failing the async job.
                runCatching {
                    val resultIcon = loadImageAsync(mediaAssets.icon, compact = false)
                    val resultImage = loadImageAsync(mediaAssets.mainImage, compact = true)
                    val resultVideo = loadVideoAsync(mediaAssets.video)

                    // A null Result means the asset was absent, so its slot stays null.
                    Triple(
                        resultIcon?.getOrThrow(),
                        resultImage?.getOrThrow(),
                        resultVideo?.getOrThrow()
                    )
                }
            }
            // Launch control job for downloading assets within a specific time (@timeoutSeconds in sec)
            launch {
                // Timeout is in seconds; for example, 10 becomes a 10000 ms delay.
                delay(timeoutSeconds * 1000L)
                if (job.isActive) {
                    job.cancel(
                        CancellationException("native assets were not loaded within ${timeoutSeconds}s")
                    )
                }
            }

            // await throws if the timeout cancelled the job, and that exception is folded into a
            // failure so both outcomes share one Result chain.
            runCatching { job.await() }.getOrElse { e -> Result.failure(e) }
                .onSuccess {
                    val updatedAssets = mediaAssets.copy(
                        icon = it.first,
                        mainImage = it.second,
                        video = it.third
                    )
                    onAssetsLoaded(updatedAssets)
                }
                .onFailure {
                    // A failure without a message is reported as an empty string.
                    onAssetsFailed(it.message ?: "")
                }
        }
    }
}
