package model

import app.model.SubtitleProvider
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import media.PlaybackService

/** A station as the backend lists it: its details, image, position and streams. */
class Radio : ListItem {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("details")
    var details: RadioDetails = RadioDetails()

    @SerializedName("image_url")
    @get:JvmName("imageUrlText")
    var imageURL: String = ""

    @SerializedName("location")
    var location: GeoPoint? = null

    /** Set by near-me lists: how far the station is from the asked point. */
    @SerializedName("distance_km")
    var distanceKm: Double? = null

    @SerializedName("streams")
    var streams: List<RadioStream> = emptyList()

    /** The name a list row shows; a station without one shows nothing. */
    @get:JvmName("titleText")
    val title: String get() = details.name.orEmpty()

    /** The id the playback service plays this station under. */
    @get:JvmName("mediaIdOrNull")
    val mediaID: String? get() = PlaybackService.mediaIdOf(this)

    /** The row's second line: [provider]'s text for it, or the slogan when no provider is at hand. */
    fun getSubTitle(provider: SubtitleProvider?): String = provider?.subtitleOf(this) ?: details.slogan.orEmpty()

    override fun getMediaID(): String = "radio/$id"

    override fun getTitle(): String = title

    /** How far the station is from [location] when both places are known, else its slogan. */
    override fun getSubTitle(location: UserLocation): String {
        val distance = distanceKm ?: location.distanceKmTo(this.location)
        return if (distance != null) String.format(java.util.Locale.getDefault(), "%.1f km", distance) else details.slogan.orEmpty()
    }

    override fun getImageURL(): String = imageURL

    override fun toString(): String = "Radio($id, ${details.name})"
}

class RadioDetails : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("slogan")
    var slogan: String? = null

    /** ISO country code. */
    @SerializedName("country")
    var country: String? = null

    @SerializedName("region")
    var region: Long? = null

    @SerializedName("genres")
    var genres: List<Long> = emptyList()
}

class RadioStream : Serializable {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("url")
    var url: String? = null

    /** Lower ranks are tried first. */
    @SerializedName("rank")
    var rank: Long = 0

    /** Bit rate in kbit/s. */
    @SerializedName("quality")
    var quality: Long = 0
}

class GeoPoint : Serializable {
    @SerializedName("lat")
    var lat: Double = 0.0

    @SerializedName("lon")
    var lon: Double = 0.0
}
