package com.garlano.mytuner.dataprovider.api

import android.content.Context
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.guava.GuavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The HTTP client of the backend and the music search service: one OkHttp client (with a disk
 * cache once initialized) and Retrofit services for the base URLs in ApiSettings, rebuilt when a
 * URL changes.
 */
object DataProviderApi {
    private const val CACHE_BYTES = 5L * 1024 * 1024

    @Volatile
    var client: OkHttpClient = baseClient().build()
        private set

    private val services = HashMap<Pair<String, Class<*>>, Any>()

    @JvmStatic
    fun initialize(context: Context) {
        client = baseClient().cache(Cache(File(context.cacheDir, "api"), CACHE_BYTES)).build()
        synchronized(services) { services.clear() }
    }

    /** The backend service at ApiSettings.baseUrl. */
    @JvmStatic
    fun backend(): BackendService = service(ApiSettings.baseUrl, BackendService::class.java)

    @JvmStatic
    fun <T> service(baseUrl: String, type: Class<T>): T = synchronized(services) {
        @Suppress("UNCHECKED_CAST")
        services.getOrPut(baseUrl to type) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(GuavaCallAdapterFactory.create())
                .build()
                .create(type) as Any
        } as T
    }

    private fun baseClient() = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request()
            // The key goes only to the backend, not to other hosts.
            if (ApiSettings.apiKey.isEmpty() || !request.url.toString().startsWith(ApiSettings.baseUrl)) {
                chain.proceed(request)
            } else {
                chain.proceed(request.newBuilder().header("X-Api-Key", ApiSettings.apiKey).build())
            }
        }
}
