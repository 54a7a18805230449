package com.garlano.mytuner.dataprovider.api

import android.content.Context
import java.util.Locale

/**
 * Where the backend and the music search service are and who the app is to them. Both base URLs
 * are settings: a run or a test points them at the local stub server through the preference
 * file, the system properties below, or by assigning them.
 */
object ApiSettings {
    const val PREFS_NAME = "api_settings"
    const val KEY_BASE_URL = "base_url"
    const val KEY_MUSIC_SEARCH_URL = "music_search_url"
    const val PROPERTY_BASE_URL = "beldanex.api.url"
    const val PROPERTY_MUSIC_SEARCH_URL = "beldanex.music.url"

    /** The stub server's address when nothing else is set. */
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    @Volatile
    @JvmStatic
    var baseUrl: String = DEFAULT_BASE_URL
        set(value) {
            field = withSlash(value)
        }

    @Volatile
    @JvmStatic
    var musicSearchUrl: String = DEFAULT_BASE_URL
        set(value) {
            field = withSlash(value)
        }

    /** Sent with every backend request. */
    @Volatile
    @JvmStatic
    var apiKey: String = ""

    /** The user's country for country-bound lists (regions, stations, podcasts). */
    @Volatile
    @JvmStatic
    var countryCode: String = Locale.getDefault().country

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        baseUrl = prefs.getString(KEY_BASE_URL, null) ?: System.getProperty(PROPERTY_BASE_URL) ?: baseUrl
        musicSearchUrl = prefs.getString(KEY_MUSIC_SEARCH_URL, null)
            ?: System.getProperty(PROPERTY_MUSIC_SEARCH_URL) ?: baseUrl
    }

    private fun withSlash(url: String) = if (url.endsWith("/")) url else "$url/"
}
