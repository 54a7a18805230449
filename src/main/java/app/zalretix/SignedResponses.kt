package app.zalretix

import app.data.DataProvider
import app.util.SigningContext
import java.security.MessageDigest
import javax.crypto.Mac
import okhttp3.Response

/**
 * Accepts an answer only when it succeeded and its "de-signature" header is the HMAC-SHA256,
 * under the call's own key, of the body's MD5 followed by the call's string to sign.
 */
internal fun readSignedResponse(response: Response, signing: SigningContext, client: SignedApiClient): GeoResponse {
    val body = response.body?.string().orEmpty()
    if (!response.isSuccessful) return GeoResponseFailure(response.code)
    val claimed = response.header("de-signature") ?: return GeoResponseFailure(response.code)
    val signed = MessageDigest.getInstance("MD5").digest(body.toByteArray()) +
        DataProvider.buildStringToSign("application/json", signing.timestamp, signing.path).toByteArray()
    val expected = Mac.getInstance("HmacSHA256").run {
        init(signing.key)
        client.codec.encode(doFinal(signed))
    }
    return if (MessageDigest.isEqual(expected.toByteArray(), claimed.toByteArray())) {
        GeoResponseSuccess(response.code, body)
    } else {
        GeoResponseFailure(response.code)
    }
}
