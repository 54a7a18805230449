/*
 * Runs a search through SearchApi with the normalized query, the app codename, a country code and
 * the primary locale. A blank query returns an empty result without calling the API, while a null
 * API response returns null.
 */
package app.search

import com.garlano.mytuner.dataprovider.api.SearchApi
import com.facebook.appevents.AppAccessor
import com.facebook.appevents.AppHelpers
import locale.LocaleHelper
import results.SearchResult
import services.AppServices
import java.util.Locale
import java.util.regex.Pattern

object SearchProvider {

    @JvmStatic
    fun getLocaleString(): String {
        val locales = LocaleHelper.getLocales(AppAccessor.application().resources.configuration)
        // Uses only the first configured locale; the !! throws if the list has no first entry.
        val primaryLocale: Locale = locales.get(0)!!
        return primaryLocale.toString()
    }

    fun search(
        searchText : String,
        scope : String?,
    ) : SearchResult? {
        if (searchText.isBlank()) return SearchResult(null, emptyList<Any>(), emptyList<Any>(), 2)

        // Every run of whitespace becomes one space. Example: "rock \n  jazz" becomes "rock jazz".
        // Leading and trailing runs are shortened, not removed.
        val text = Pattern.compile("\\s+").matcher(
            searchText).replaceAll(" ")

        val clientId = AppHelpers.countryCode(false)
        val appCodeName = AppServices.appCodename

        val response = SearchApi.search(
            text,
            appCodeName,
            clientId,
            getLocaleString(),
            scope)

        // Both the empty result and this one pass 2 as the last argument.
        return response?.let {
            SearchResult(it.searchId, it.items, it.relatedItems, 2)
        }
    }
}
