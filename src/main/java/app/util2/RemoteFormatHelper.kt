package app.util2

import android.util.Base64

/** Decodes data the SDK receives or stores in text form. */
class RemoteFormatHelper {
    companion object {
        /** Plain Base64. */
        @JvmStatic
        fun decodeBase64(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
    }
}
