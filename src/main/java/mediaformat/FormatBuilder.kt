/*
 * Gathers a track format's fields in mutable properties, then turns them into a media3 Format in
 * one build call; MimeTypes normalizes MIME type strings and passes null through.
 */
package mediaformat

import androidx.media3.common.Format

/** Collects the fields of a track format, then builds it. */
class FormatBuilder {
    @JvmField var id: String? = null
    @JvmField var sampleMimeType: String? = null
    @JvmField var selectionFlags: Int = 0
    @JvmField var roleFlags: Int = 0
    /**
     * Format.NO_VALUE stands for no accessibility channel until one is set.
     */
    @JvmField var accessibilityChannel: Int = Format.NO_VALUE
    @JvmField var initializationData: List<ByteArray>? = null

    fun build(): Format = Format.Builder()
        .setId(id)
        .setSampleMimeType(sampleMimeType)
        .setSelectionFlags(selectionFlags)
        .setRoleFlags(roleFlags)
        .setAccessibilityChannel(accessibilityChannel)
        .setInitializationData(initializationData)
        .build()
}

object MimeTypes {
    @JvmStatic
    fun normalizeMimeType(mimeType: String?): String? = mimeType?.let { androidx.media3.common.MimeTypes.normalizeMimeType(it) }
}
