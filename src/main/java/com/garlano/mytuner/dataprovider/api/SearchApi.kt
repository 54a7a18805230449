package com.garlano.mytuner.dataprovider.api

import app.data.request.SearchRequest
import java.io.IOException

/** Free-text search of stations and podcasts. Blocking: call it off the main thread. */
object SearchApi {

    /** The matches, or null when the backend can't be reached or answers with an error. */
    @JvmStatic
    fun search(text: String, appCodename: String, clientId: String, locale: String, scope: String?): SearchResponse? {
        val request = SearchRequest()
        request.query = text
        request.filters = mapOf("app" to appCodename, "client" to clientId, "locale" to locale, "scope" to scope)
        return try {
            val response = DataProviderApi.backend().search(request).execute()
            if (response.isSuccessful) response.body() else null
        } catch (e: IOException) {
            null
        }
    }
}
