package app.ads

import androidx.media3.exoplayer.offline.Download

/** Simple wrapper to group the download id & uri. */
data class DownloadWrapper(
    val download: Download
) {
    /**
     * Read from the request on every access and never cached.
     */
    val id: String get() = download.request.id
    val uriString: String get() = download.request.uri.toString()
}
