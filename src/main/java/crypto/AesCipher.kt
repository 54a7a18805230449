package crypto

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-CBC with PKCS#5 padding. An encrypted value is the random 16-byte IV followed by the
 * cipher text; [decryptText] reads that value as Base64 text and decrypts it with this cipher's key.
 */
class AesCipher(private val key: ByteArray) {

    /**
     * The text of a Base64 value encrypted with this cipher's key. Text that is not Base64, or
     * not encrypted with this key, throws IllegalArgumentException; a value of the wrong length
     * throws IllegalBlockSizeException.
     */
    fun decryptText(text: String): String {
        val data = Base64.decode(text, Base64.DEFAULT)
        val plain = try {
            decrypt(key, data)
        } catch (e: BadPaddingException) {
            throw IllegalArgumentException("not encrypted with this key", e)
        }
        return String(plain, Charsets.UTF_8)
    }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val IV_SIZE = 16

        @JvmStatic
        fun encrypt(key: ByteArray, data: ByteArray): ByteArray {
            val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            return iv + cipher.doFinal(data)
        }

        @JvmStatic
        fun decrypt(key: ByteArray, data: ByteArray): ByteArray {
            if (data.size < IV_SIZE * 2) {
                throw IllegalBlockSizeException("an encrypted value holds an IV and at least one block")
            }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(data, 0, IV_SIZE))
            return cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
        }
    }
}
