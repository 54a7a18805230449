package metadata

/**
 * A media id taken apart: the kind of item ("RADIO", "PODCAST_EPISODE", ...) and its id, from the
 * "KIND/ID" form the media browser uses.
 */
data class NotificationMetadata(val type: String, val id: Long) {
    val mediaId: String get() = "$type/$id"
}

/** The parts of a "KIND/ID" media id, or null when it is missing or not of that form. */
fun mediaIdToNotificationMetadata(mediaId: String?): NotificationMetadata? {
    if (mediaId.isNullOrBlank()) return null
    val separator = mediaId.lastIndexOf('/')
    if (separator <= 0 || separator == mediaId.length - 1) return null
    val id = mediaId.substring(separator + 1).toLongOrNull() ?: return null
    return NotificationMetadata(mediaId.substring(0, separator), id)
}
