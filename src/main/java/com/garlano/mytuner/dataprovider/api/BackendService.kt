/*
 * Declares the backend's HTTP requests for Retrofit, each method mapping to a path relative to the
 * base URL with query, path or body parameters. The list requests answer with an ItemsPage of
 * their item type, search answers with a SearchResponse, and push registration returns a future
 * instead of a Call.
 */
package com.garlano.mytuner.dataprovider.api

import app.data.request.SearchRequest
import com.google.common.util.concurrent.ListenableFuture
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import entities.CountryEntry
import model.PodcastEpisode
import model.Radio
import model.RegionData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The backend's requests; the base URL comes from ApiSettings. */
interface BackendService {
    /**
     * The paths have no leading slash, so they extend the base URL's own path instead of replacing
     * it.
     */
    @GET("v1/countries")
    fun countries(): Call<ItemsPage<CountryEntry>>

    @GET("v1/genres")
    fun genres(): Call<ItemsPage<GenreEntry>>

    @GET("v1/regions")
    fun regions(@Query("country") country: String): Call<ItemsPage<RegionData>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null country, genre or
     * region is simply not sent.
     */
    @GET("v1/playables")
    fun playables(
        @Query("country") country: String?,
        @Query("genre") genre: Long?,
        @Query("region") region: Long?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ItemsPage<Radio>>

    @GET("v1/nearme")
    fun nearMe(@Query("lat") lat: Double, @Query("lon") lon: Double, @Query("limit") limit: Int): Call<ItemsPage<Radio>>

    @GET("v1/podcasts")
    fun podcasts(@Query("country") country: String?, @Query("page") page: Int, @Query("per_page") perPage: Int): Call<ItemsPage<Podcast>>

    /**
     * The podcast id becomes a path segment, for example v1/podcasts/42/episodes.
     */
    @GET("v1/podcasts/{id}/episodes")
    fun episodes(@Path("id") podcastId: Long, @Query("page") page: Int, @Query("per_page") perPage: Int): Call<ItemsPage<PodcastEpisode>>

    /**
     * The Gson converter from DataProviderApi serializes the request object into the JSON body.
     */
    @POST("v1/search")
    fun search(@Body request: SearchRequest): Call<SearchResponse>

    /**
     * Through the Guava call adapter, the request starts as soon as this method is called; there
     * is no execute step.
     */
    @POST("v1/push/register")
    fun registerPush(@Body request: PushRequest): ListenableFuture<PushResponse>
}
