package api

import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.garlano.mytuner.dataprovider.api.BackendService
import com.garlano.mytuner.dataprovider.api.DataProviderApi
import com.garlano.mytuner.dataprovider.api.GenreEntry
import com.garlano.mytuner.dataprovider.api.ItemsPage
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import entities.CountryEntry
import model.PodcastEpisode
import model.Radio
import model.RegionData
import retrofit2.Call
import java.io.IOException

/**
 * Blocking backend lists for the repositories. Every call throws IOException when the server
 * can't be reached or answers with an error status; the repositories decide what to show then.
 */
class ApiProvider(private val service: () -> BackendService) {

    fun countries(): List<CountryEntry> = items(service().countries())

    fun genres(): List<GenreEntry> = items(service().genres())

    fun regions(country: String = ApiSettings.countryCode): List<RegionData> = items(service().regions(country))

    fun stations(country: String?, genre: Long?, region: Long?, page: Int, perPage: Int): ItemsPage<Radio> =
        page(service().playables(country, genre, region, page, perPage))

    fun nearMe(lat: Double, lon: Double, limit: Int): List<Radio> = items(service().nearMe(lat, lon, limit))

    fun podcasts(country: String?, page: Int, perPage: Int): ItemsPage<Podcast> =
        page(service().podcasts(country, page, perPage))

    fun episodes(podcastId: Long, page: Int, perPage: Int): ItemsPage<PodcastEpisode> =
        page(service().episodes(podcastId, page, perPage))

    private fun <T> items(call: Call<ItemsPage<T>>): List<T> = page(call).items

    private fun <T> page(call: Call<ItemsPage<T>>): ItemsPage<T> {
        val response = call.execute()
        if (!response.isSuccessful) {
            throw IOException("HTTP ${response.code()} for ${call.request().url}")
        }
        return response.body() ?: throw IOException("empty body for ${call.request().url}")
    }

    companion object {
        /** Follows ApiSettings: a changed base URL takes effect on the next call. */
        @JvmStatic
        val instance = ApiProvider { DataProviderApi.backend() }
    }
}
