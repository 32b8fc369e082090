/*
 * Carries a decoded image either as an in-memory bitmap or as a file path.
 */
package com.appodeal.ads.nativead.downloader

import android.graphics.Bitmap

internal sealed interface ImageLoadResult {
    class BitmapResult(val imageBitmap: Bitmap) : ImageLoadResult
    data class Path(val imagePath: String) : ImageLoadResult
}
