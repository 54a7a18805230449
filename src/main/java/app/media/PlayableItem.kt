package app.media

/**
 * One playable row of a list or of the mini player: the station's or episode's id, the texts
 * shown and its icon.
 */
open class PlayableItem(
    val id: Long,
    val title: String,
    val subtitle: String,
    val iconUrl: String?,
)

/** A station row of a station list. */
class MediaItem(id: Long, title: String, subtitle: String, iconUrl: String?) : PlayableItem(id, title, subtitle, iconUrl)

/** A station row in the alternate (button) layout of a list. */
class AlternateMediaItem(id: Long, title: String, subtitle: String, iconUrl: String?) : PlayableItem(id, title, subtitle, iconUrl)
