package app.util

import javax.crypto.SecretKey

/** What one signed call used, kept to check the answer's signature. */
class SigningContext(
    val signature: String,
    val key: SecretKey,
    val timestamp: Long,
    val path: String,
    val encryptedKey: String,
)
