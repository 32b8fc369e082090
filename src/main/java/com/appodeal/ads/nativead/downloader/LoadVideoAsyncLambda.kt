/*
 * Turns a native ad's video data into a local file URI. For remote video it derives a cache file
 * from the URL, downloads into it only when the file is missing or empty, and returns its URI.
 * Null stays null, and other video data is returned unchanged as a success.
 */
package com.appodeal.ads.nativead.downloader

import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import com.appodeal.ads.VideoData
import com.appodeal.ads.ext.asSuccess
import com.appodeal.ads.utils.Log
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.coroutineScope

internal suspend fun DownloadMediaAssetsUseCaseImpl.loadVideoAsync(
    data: VideoData?
): Result<VideoData?>? = coroutineScope {
    when (data) {
        is VideoData.Remote -> {
            val loader = videoLoader.value
            val remoteUrl = data.remoteUrl
            runCatching {
                val loaderContext = loader.context
                val file = try {
                    File(MediaFileUtils.getCacheDir(loaderContext), MediaFileUtils.getFileName(remoteUrl))
                } catch (e: Exception) {
                    Log.log(e)
                    null
                }
                // A null file throws IllegalArgumentException inside runCatching, so the result
                // becomes a failure.
                requireNotNull(file)
                // Download only when the file is not cached yet
                if (!file.exists() || file.length() == 0L) {
                    MediaFileUtils.download(FileOutputStream(file), remoteUrl)
                    ThumbnailUtils.createVideoThumbnail(file.path, MediaStore.Video.Thumbnails.MINI_KIND)
                }
                Uri.fromFile(file)
            }.map { uri ->
                VideoData.LocalUri(uri)
            }
        }

        null -> null
        else -> data.asSuccess<VideoData?>()
    }
}
