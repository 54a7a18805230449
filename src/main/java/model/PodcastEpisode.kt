package model

import com.google.gson.annotations.SerializedName
import java.util.Date

/** One episode of a podcast; startDate/endDate are set while it is played. */
class PodcastEpisode : Playable {
    @SerializedName("id")
    var episodeId: Long = 0

    @SerializedName("podcast")
    var podcastId: Long = 0

    @SerializedName("title")
    @get:JvmName("titleOrNull")
    var title: String? = null

    /** Length in seconds. */
    @SerializedName("duration")
    var duration: Long = 0

    @SerializedName("url")
    var url: String? = null

    @SerializedName("published")
    var published: String? = null

    @Transient
    var startDate: Date? = null

    @Transient
    var endDate: Date? = null

    override fun getMediaID(): String = "episode/$episodeId"

    override fun getTitle(): String = title.orEmpty()

    /** When the episode came out. */
    override fun getSubTitle(location: UserLocation): String = published.orEmpty()

    /** Episodes carry no image of their own. */
    override fun getImageURL(): String = ""
}
