package com.garlano.mytuner.dataprovider.api

import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.google.gson.annotations.SerializedName
import model.Radio

/** One page of a list; total counts every match. */
class ItemsPage<T> {
    @SerializedName("items")
    var items: List<T> = emptyList()

    @SerializedName("page")
    var page: Int = 0

    @SerializedName("total")
    var total: Int = 0
}

/** Stations matching a search and, related to it, podcasts. */
class SearchResponse {
    @SerializedName("search_id")
    var searchId: String? = null

    @SerializedName("items")
    var items: List<Radio> = emptyList()

    @SerializedName("related_items")
    var relatedItems: List<Podcast> = emptyList()
}

class PushRequest(
    @SerializedName("app") val app: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("token") val token: String,
)

/** resultCode 0 means the token was registered. */
class PushResponse {
    @SerializedName("result_code")
    var resultCode: Int = -1
}

/** A music genre that stations are filed under. */
class GenreEntry {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    var name: String? = null
}
