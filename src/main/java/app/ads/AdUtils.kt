/*
 * Shared ad helpers: context lookup, a state flag, percentage bucketing, download wrapping and
 * script-tag injection into HTML. Injection first records where the HTML comments lie. It then
 * passes those ranges and a shared builder to tail and head matchers in a fixed order, and
 * prepends the tag if none match.
 */
package app.ads

import android.content.Context
import com.chartboost.sdk.impl.e8_2
import com.google.android.exoplayer2.offline.Download

object AdUtils {

  /**
   * Looked up through the SDK's context provider on every read; the application context is
   * returned, not the provider's own context.
   */
  val appContext: Context
    get() = Sdk4Core.instance.components.contextProvider().context.applicationContext

  fun injectScript(injectedScript: String, html: String): String {
    val logHtml = "<script type=\"text/javascript\">$injectedScript</script>"
    Validation.checkNotEmpty(html, "HTML is null or empty")
    // Start and end offsets of the HTML comments in the document
    val commentList = ArrayList<IntArray>()
    val length = html.length
    var index = 0
    // Each pair holds the offset of "<!--" and the offset where "-->" starts. An unclosed comment
    // extends to the string length and ends the scan. For "<!--a-->b" the pair is [0,5] and
    // scanning resumes at 8.
    while (index < length) {
      val commentStart = html.indexOf("<!--", index)
      if (commentStart >= 0) {
        val commentEnd = html.indexOf("-->", commentStart)
        if (commentEnd >= 0) {
          commentList.add(intArrayOf(commentStart, commentEnd))
          index = commentEnd + 3
          continue
        }
        commentList.add(intArrayOf(commentStart, length))
      }
      index = length
    }
    val commentRanges = commentList.toTypedArray()
    val builder = StringBuilder(logHtml.length + html.length + 16)
    // Tail is tried before head within each pattern tier, and the fallback is tried last; the
    // first matcher returning true supplies the result.
    if (HtmlInjection.matchTail(html, builder, HtmlInjection.primaryTailPattern, logHtml, commentRanges)) return builder.toString()
    if (HtmlInjection.matchHead(html, builder, HtmlInjection.primaryHeadPattern, logHtml, commentRanges)) return builder.toString()
    if (HtmlInjection.matchTail(html, builder, HtmlInjection.secondaryTailPattern, logHtml, commentRanges)) return builder.toString()
    if (HtmlInjection.matchHead(html, builder, HtmlInjection.secondaryHeadPattern, logHtml, commentRanges)) return builder.toString()
    if (HtmlInjection.matchTail(html, builder, HtmlInjection.tertiaryTailPattern, logHtml, commentRanges)) return builder.toString()
    if (HtmlInjection.matchHead(html, builder, HtmlInjection.tertiaryHeadPattern, logHtml, commentRanges)) return builder.toString()
    if (HtmlInjection.matchHead(html, builder, HtmlInjection.fallbackPattern, logHtml, commentRanges)) return builder.toString()
    val injectHtml = "$logHtml$html"
    return injectHtml
  }

  @JvmField
  var state: e8_2 = e8_2.UNKNOWN

  /**
   * Maps a percentage in range from 0.0 to 1.0 to a bucket from 0 to 5.
   */
  fun scaleBucket(percentage: Float): Int {
    // Only exactly zero gives 0; 0.25 gives 2, 0.999 gives 4, negatives give 1, and 1.0 or more,
    // or NaN, gives 5.
    return when {
      percentage == 0f -> 0
      percentage < 0.25 -> 1
      percentage < 0.50 -> 2
      percentage < 0.75 -> 3
      percentage < 1.00 -> 4
      else -> 5
    }
  }

  fun Download.wrapDownload(): DownloadWrapper {
    return DownloadWrapper(this)
  }
}
