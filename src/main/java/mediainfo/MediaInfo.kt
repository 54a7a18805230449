package mediainfo

/** What is playing, as the player notification shows it. */
class MediaInfo(@JvmField val title: String?, @JvmField val subtitle: String?, @JvmField val imageUrl: String?)
