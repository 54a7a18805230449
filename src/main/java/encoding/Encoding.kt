package encoding

import com.google.common.io.BaseEncoding

/** The byte-to-text encodings requests use. */
object Encoding {
    @JvmField
    val BASE64: BaseEncoding = BaseEncoding.base64()
}
