package resource

import app.util2.RequestExecutor
import live.HttpClientProvider
import network.NetworkStatusProvider

/** What the video resource getters are made from. */
class VideoResourceGetterFactory(
    @JvmField val networkStatus: NetworkStatusProvider,
    @JvmField val httpClientProvider: HttpClientProvider,
    @JvmField val requestExecutor: RequestExecutor,
)
