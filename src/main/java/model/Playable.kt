package model

import java.io.Serializable
import media.PlaybackService

/** Something the player can play: a radio station or a podcast episode. */
interface Playable : Serializable, BrowsableEntity {
    /** Whether a list row with [mediaID] shows this item (the ids the playback service gives out). */
    fun matches(mediaID: String?): Boolean = mediaID != null && mediaID == PlaybackService.mediaIdOf(this)

    /** The id media browsers (car hosts) ask the service to play it by. */
    fun getMediaID(): String

    fun getTitle(): String

    /** The second line a media browser shows; [location] lets stations show how far they are. */
    fun getSubTitle(location: UserLocation): String

    /** Empty when there is no image. */
    fun getImageURL(): String
}
