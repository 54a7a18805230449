/*
 * Tells whether a MIME type names video; null counts as not video.
 */
package mime

object MimeTypeHelper {
    @JvmStatic
    fun isVideoMimeType(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("video/")
}
