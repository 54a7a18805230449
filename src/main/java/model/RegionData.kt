package model

import com.google.gson.annotations.SerializedName

/** A region of a country with the number of stations in it. */
class RegionData {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("station_count")
    var stationCount: Int = 0
}
