package model

import java.io.Serializable
import media.PlaybackService

/** Something the player can play: a radio station or a podcast episode. */
interface Playable : Serializable {
    /** Whether a list row with [mediaID] shows this item (the ids the playback service gives out). */
    fun matches(mediaID: String?): Boolean = mediaID != null && mediaID == PlaybackService.mediaIdOf(this)
}
