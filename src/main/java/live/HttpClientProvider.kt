package live

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The one HTTP client the video resource getters share, made on first use. */
class HttpClientProvider(private val timeoutMs: Long = 10_000L) {
    private val built: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .build()
    }

    fun client(): OkHttpClient = built
}
