package com.garlano.mytuner.dataprovider.db.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import model.BrowsableEntity
import model.UserLocation

/** A podcast show: passed between screens as a navigation argument, so it is Serializable. */
class Podcast : Serializable, BrowsableEntity {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    var title: String? = null

    @SerializedName("artist")
    var artist: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("image_url")
    var imageURL: String? = null

    @SerializedName("country")
    var country: String? = null

    /** The cover shown in media browsers: the show's image. */
    val artworkUrl: String?
        get() = imageURL

    /** A media browser's second line for the show: who makes it. */
    fun getSubTitle(location: UserLocation): String = artist.orEmpty()
}
