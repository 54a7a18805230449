package sdk

import app.util2.RemoteFormatHelper

/** The SDK's credentials and backend endpoints, as decrypted from the stored secret. */
data class ApiSecret(
    @JvmField val hmac: String,
    @JvmField val id: String,
    @JvmField val secret: String,
    @JvmField val code: String,
    @JvmField val sentryUrl: String,
    @JvmField val tutelaApiKey: String,
    @JvmField val apiEndpoint: String,
    @JvmField val dataEndpoint: String,
) {
    // Secrets never go into a log line.
    override fun toString(): String = "ApiSecret(id=$id)"
}

/** A decoded secret and the encrypted form to keep: the given one, or its migrated re-encryption (null if that failed). */
class SecretsResult(@JvmField val encrypted: String?, @JvmField val apiSecret: ApiSecret?)

/** Base64 text of the stored secret parts. */
object Base64Codec {
    /** Throws IllegalArgumentException for text that is not Base64. */
    @JvmStatic
    fun decode(text: String): ByteArray = RemoteFormatHelper.decodeBase64(text)
}
