/*
 * Lays out the on-disk cache under the app's cache directory: a hidden .chartboost root with
 * subfolders for css, html, images, js, templates, videos, precache and a precache queue. All
 * setup runs once in the constructor, before any lookup. Only the precache folder is stored, and
 * both getFile and the player cache path resolve inside it.
 */
package app.ads

import android.content.Context
import java.io.File

class CacheDirectoryProvider(context: Context) : CacheFileProvider {
    /**
     * The folder returned by cacheSubdirectory for "precache"; the player cache path and every
     * getFile result are built under it.
     */
    val precacheDir: File
    override val exoPlayerCacheDir: File

    init {
        val outFile = File(
            context.cacheDir,
            ".chartboost"
        )
        // mkdirs also creates any missing parent folders; its boolean result is not checked.
        if (!outFile.exists()) {
            outFile.mkdirs()
        }
        cacheSubdirectory(
            outFile,
            "css"
        )
        cacheSubdirectory(
            outFile,
            "html"
        )
        cacheSubdirectory(
            outFile,
            "images"
        )
        cacheSubdirectory(
            outFile,
            "js"
        )
        cacheSubdirectory(
            outFile,
            "templates"
        )
        cacheSubdirectory(
            outFile,
            "videos"
        )
        precacheDir = cacheSubdirectory(
            outFile,
            "precache"
        )
        cacheSubdirectory(
            outFile,
            "precache_queue"
        )

        val outFile2 = File(
            context.cacheDir,
            ".chartboost"
        )
        if (!outFile2.exists()) {
            outFile2.mkdirs()
        }
        cacheSubdirectory(
            outFile2,
            "css"
        )
        cacheSubdirectory(
            outFile2,
            "html"
        )
        cacheSubdirectory(
            outFile2,
            "images"
        )
        cacheSubdirectory(
            outFile2,
            "js"
        )
        cacheSubdirectory(
            outFile2,
            "templates"
        )
        cacheSubdirectory(
            outFile2,
            "videos"
        )
        cacheSubdirectory(
            outFile2,
            "precache"
        )
        cacheSubdirectory(
            outFile2,
            "precache_queue"
        )

        // Building a File only forms the path, so this folder exists on disk only if something
        // creates it.
        exoPlayerCacheDir = File(
            precacheDir,
            "exoplayer-cache"
        )
    }

    /**
     * Forms the path only; the returned File may not exist yet, so callers must check before
     * reading.
     */
    override fun getFile(id: String): File {
        return File(precacheDir, id)
    }
}
