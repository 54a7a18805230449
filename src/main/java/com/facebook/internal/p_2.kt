package com.facebook.internal

/** App settings that the Facebook SDK fetched for an application id. */
object p_2 {

    /** Returns the settings for the app id, querying the server when none are cached or forced. */
    @JvmStatic
    fun h(applicationId: String, forceRequery: Boolean): FetchedAppSettings? =
        FetchedAppSettingsManager.queryAppSettings(applicationId, forceRequery)

    /** Returns the cached settings for the app id, without asking the server. */
    @JvmStatic
    fun b(applicationId: String): FetchedAppSettings? =
        FetchedAppSettingsManager.getAppSettingsWithoutQuery(applicationId)
}
