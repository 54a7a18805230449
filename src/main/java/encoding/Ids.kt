package encoding

import java.util.UUID

/** Ids given out as UUID text, read back into their value (a malformed text throws). */
object Ids {
    @JvmStatic
    fun fromString(text: String): UUID = UUID.fromString(text)
}
