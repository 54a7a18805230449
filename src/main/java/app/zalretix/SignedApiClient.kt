/*
 * Sends an HTTPS request signed per call. An RSA public device key encrypts a fresh AES-256 key,
 * and that AES key keys an HMAC-SHA256 over the body's MD5 (POST only) plus a string built from
 * content type, timestamp and path. Both values go into a custom authorization header. The
 * response is read with the same signing context, and any failure becomes GeoResponseFailure.
 */
package app.zalretix

import app.data.DataProvider
import app.dns.ResolverDns
import app.util.SigningContext
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import kotlinx.coroutines.sync.Mutex
import media.playlist.PlaylistParsers
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class SignedApiClient(
    val config: GeoTruthConfig
) {

    val codec: GtRuntimeProvider = GtRuntimeProvider.INSTANCE
    val dispatcher: (Throwable) -> Unit = DefaultDispatch
    /**
     * Sets the overall call timeout: 12,000 ms, or 12 seconds, covering connect, write and read
     * together.
     */
    val timeoutMillis: Long = 12_000L
    private val mutex = Mutex()
    /**
     * One builder is shared by every call; each request builds its own client from a copy of it.
     */
    val clientLazy = lazy { OkHttpClient.Builder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS) }

    fun sendSignedRequest(
        method: String,
        path: String,
        body: String,
        extraHeaders: Map<String, String>,
        logger: PlaylistParsers?
    ): GeoResponse {
        // The device key bytes must be an X.509-encoded RSA public key, or generatePublic throws
        // out of this method uncaught.
        val encodedKey = codec.getDeviceKey(config.device)
        val timestamp = java.lang.System.currentTimeMillis()
        val rsaKey = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(encodedKey))
        // Signing needs a leading slash: "v1/check" becomes "/v1/check". The URL itself is built
        // from the raw path.
        val normalizedPath = if (path.startsWith("/")) path else "/$path"

        // A new AES key is drawn for every call, so both the encrypted key and the signature
        // differ on each request.
        val secretKeySpec = { SecureRandom() }.let { rng ->
            KeyGenerator.getInstance("AES").apply { init(256, rng()) }.generateKey()
        }
        val encodedAesKey = secretKeySpec.encoded

        val encryptedKey = Cipher.getInstance("RSA/NONE/PKCS1Padding").run {
            init(Cipher.ENCRYPT_MODE, rsaKey)
            codec.encode(doFinal(encodedAesKey))
        }

        val bodyDigest = if (method == "POST") MessageDigest.getInstance("MD5").digest(body.toByteArray()) else null
        val signedContent = DataProvider.buildStringToSign("application/json", timestamp, normalizedPath).toByteArray()
        // For a POST, the HMAC input is the 16 MD5 bytes followed by the string-to-sign. For any
        // other method, it is the string-to-sign alone.
        val hmacInput = bodyDigest?.let { it + signedContent } ?: signedContent
        val signature = Mac.getInstance("HmacSHA256").run {
            init(secretKeySpec)
            doFinal(hmacInput).let(codec::encode)
        }
        val signingContext = SigningContext(signature, secretKeySpec, timestamp, normalizedPath, encryptedKey)

        val authHeader = "DEApiV1Auth $encryptedKey:$signature"
        // Map plus replaces existing keys, so a caller's own de-authorization or de-timestamp in
        // extraHeaders is overwritten here.
        val headers = extraHeaders +
                ("de-authorization" to authHeader) +
                ("de-timestamp" to timestamp.toString())
        return sendRequest(method, path, body, headers, logger, signingContext)
    }
    private fun sendRequest(
        method: String,
        path: String,
        body: String,
        headers: Map<String, String>,
        logger: PlaylistParsers?,
        signingContext: SigningContext
    ): GeoResponse {
        val requestBuilder = Request.Builder()
        // addHeader appends rather than replaces, so a caller header with a name already set
        // appears twice.
        requestBuilder.addHeader("x-api-key", config.apiKey)
        val url = HttpUrl.Builder()
            .scheme("https")
            .host(config.host)
            .addPathSegments(path)
            .build()
        val request = requestBuilder.run {
            url(url.toString())
            if (method == "POST") {
                val mediaType = "application/json".toMediaTypeOrNull()
                // Falls back to the older argument order of RequestBody.create
                val body = try {
                    body.toRequestBody(mediaType)
                } catch (e: Throwable) {
                    RequestBody.create(mediaType, body)
                }
                this.post(body)

            } else {

                this.get()
                // Only GET requests get an explicit content-type header. POST takes its type from
                // the body.
                this.addHeader("content-type", "application/json")
            }

            headers.forEach { (name, value) ->
                addHeader(name, value)
            }

            build()
        }
        val responseHandler = { response: Response -> readSignedResponse(response, signingContext, this) }
        return runCatching {
            // Builds a client from the shared builder and copies it, so setting dns here leaves
            // the shared builder unchanged for other calls.
            val builder = clientLazy.value.build().newBuilder()
            if (logger != null) {
                builder.dns(ResolverDns(logger))
            }
            // use closes the response after readSignedResponse runs. Exceptions from executing or
            // reading both fall to getOrElse.
            FirebasePerfOkHttpClient.execute(builder.build().newCall(request)).use(responseHandler)
        }.getOrElse { GeoResponseFailure() }
    }

}
