package httputil

import java.util.TimeZone

object HttpUtil {
    /** HTTP dates are in GMT. */
    @JvmField
    val UTC: TimeZone = TimeZone.getTimeZone("GMT")
}
