package cache

import android.content.Context
import country.CountryStore

/**
 * Decides when cached media lists are stale: they were built for one country, so a change of
 * country means clearing them. The country they were built for is remembered across starts.
 */
class CachePolicy(context: Context) {

    private val prefs = (context.applicationContext ?: context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** True when [store]'s country differs from the one the cache holds; it becomes the cached one. */
    @Synchronized
    fun shouldClear(store: CountryStore): Boolean {
        val cachedFor = prefs.getString(KEY_COUNTRY, null)
        if (cachedFor == store.code) return false
        prefs.edit().putString(KEY_COUNTRY, store.code).apply()
        // The first country ever seen has nothing cached for another one.
        return cachedFor != null
    }

    private companion object {
        const val PREFS_NAME = "media_cache_policy"
        const val KEY_COUNTRY = "cached_country"
    }
}
