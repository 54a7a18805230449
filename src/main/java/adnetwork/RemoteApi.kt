package adnetwork

import adconfig.BuildConfigWrapper
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Posts JSON to the ad SDK's remote API, at paths under the configured base URL. */
class RemoteApi(private val buildConfig: BuildConfigWrapper, private val gson: Gson = Gson()) {

    /** Throws IOException when the server cannot be reached or answers with an error status. */
    @Throws(IOException::class)
    fun post(body: List<*>, path: String) {
        val connection = URL(buildConfig.remoteApiUrl.trimEnd('/') + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(gson.toJson(body).toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            if (status !in 200..299) {
                throw IOException("Remote API answered $status for $path")
            }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        const val TIMEOUT_MS = 60_000
    }
}
