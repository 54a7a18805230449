package util

import androidx.media3.common.util.Util

/** Time-unit conversions of the media code. */
object TimeConversions {
    /** Milliseconds to microseconds (the "unset" time stays unset). */
    @JvmStatic
    fun convert(timeMs: Long): Long = Util.msToUs(timeMs)
}
