/*
 * Tests SignedApiClient end to end, with an OkHttp interceptor playing the backend. The client
 * wraps an AES key with the configured RSA public key and signs the request. The interceptor
 * unwraps the key with the private half, recomputes the request HMAC, checks the API key header,
 * and answers with a body and signature chosen by each test. A correctly signed answer must come
 * back as GeoResponseSuccess and a forged one as GeoResponseFailure.
 */
package app.zalretix

import app.data.DataProvider
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The backend is played by an interceptor that checks the request's signature and signs its answer. */
@RunWith(RobolectricTestRunner::class)
class SignedApiClientTest {
    /**
     * A 2048-bit RSA pair is generated per test instance. The config holds only the Base64 public
     * key, so only the interceptor can unwrap what the client sends.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val config = GeoTruthConfig("geo.invalid", "api-key-1", Base64.getEncoder().encodeToString(keys.public.encoded))

    /**
     * Computes the signature that both sides use: HMAC-SHA256 over the MD5 digest of the body,
     * followed by the string to sign built from content type, timestamp and path, encoded in
     * Base64.
     */
    private fun hmac(key: RawAesKey, body: String, ts: String, path: String): String =
        Mac.getInstance("HmacSHA256").run {
            init(key)
            Base64.getEncoder().encodeToString(doFinal(
                MessageDigest.getInstance("MD5").digest(body.toByteArray()) +
                    DataProvider.buildStringToSign("application/json", ts.toLong(), path).toByteArray()
            ))
        }

    private fun client(answer: (Request, RawAesKey) -> Pair<String, String>) = SignedApiClient(config).apply {
        clientLazy.value.addInterceptor { chain ->
            val request = chain.request()
            // The authorization header has the form "DEApiV1Auth <wrapped key>:<signature>".
            // Splitting on the colon is sound because standard Base64 contains no colon.
            val (wrapped, signature) = request.header("de-authorization")!!.removePrefix("DEApiV1Auth ").split(":")
            val key = RawAesKey(Cipher.getInstance("RSA/NONE/PKCS1Padding").run {
                init(Cipher.DECRYPT_MODE, keys.private)
                doFinal(Base64.getDecoder().decode(wrapped))
            })
            // The request body is written into a buffer so the check hashes exactly the bytes that
            // were sent.
            val sent = Buffer().also { request.body!!.writeTo(it) }.readUtf8()
            val ts = request.header("de-timestamp")!!
            // The request must be signed over /v1/locations, with a leading slash, although the
            // tests call the client with v1/locations.
            check(signature == hmac(key, sent, ts, "/v1/locations")) { "bad request signature" }
            check(request.header("x-api-key") == "api-key-1")
            // Each test supplies the answer body and its de-signature header; a valid answer
            // signature reuses the request's timestamp.
            val (body, answerSignature) = answer(request, key)
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .header("de-signature", answerSignature)
                .body(body.toResponseBody()).build()
        }
    }

    @Test
    fun signedUploadGetsVerifiedAnswer() {
        val api = client { request, key ->
            "{\"stored\":1}" to hmac(key, "{\"stored\":1}", request.header("de-timestamp")!!, "/v1/locations")
        }

        val response = api.sendSignedRequest("POST", "v1/locations", "{\"lat\":1.0}", emptyMap(), null)

        assertEquals("{\"stored\":1}", (response as GeoResponseSuccess).body)
    }

    @Test
    fun answerWithWrongSignatureIsFailure() {
        // A signature that fails verification turns an HTTP 200 answer into a failure result.
        val api = client { _, _ -> "{\"stored\":1}" to "forged" }

        assertTrue(api.sendSignedRequest("POST", "v1/locations", "{}", emptyMap(), null) is GeoResponseFailure)
    }
}
