package lf

/** A converter factory added by the app: it converts bodies of the media types it names. */
class a_2(@JvmField val mediaTypes: Set<String>) {
    fun converts(mediaType: String): Boolean = mediaTypes.any { mediaType.startsWith(it) }
}
