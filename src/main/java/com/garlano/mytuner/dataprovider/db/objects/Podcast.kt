package com.garlano.mytuner.dataprovider.db.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A podcast show: passed between screens as a navigation argument, so it is Serializable. */
class Podcast : Serializable {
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
}
