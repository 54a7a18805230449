package media

import android.os.Handler
import android.os.Looper
import androidx.media3.extractor.metadata.icy.IcyHeaders
import androidx.media3.common.C
import app.events2.DispatchTask
import extractor.SeekInfo

/** The period of one progressive stream: learns its seek info and length, then reports itself prepared. */
class StreamPeriod(@JvmField val listener: Listener, private val onPrepared: (StreamPeriod) -> Unit) {
    fun interface Listener {
        fun onSourceInfoChanged(durationUs: Long, isSeekable: Boolean, isLive: Boolean)

        fun onSourceInfoRefreshed(durationUs: Long, isSeekable: Boolean, isLive: Boolean) =
            onSourceInfoChanged(durationUs, isSeekable, isLive)
    }

    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    @JvmField var icyHeaders: IcyHeaders? = null
    @JvmField var seekInfo: SeekInfo? = null
    @JvmField var durationUs = C.TIME_UNSET
    @JvmField var length = -1L
    @JvmField var lengthUnknown = false
    @JvmField var dataType = 1
    @JvmField var prepared = false

    /** Called from the loading thread when the extractor knows how to seek. */
    fun seekMap(info: SeekInfo) = handler.post(DispatchTask(4, this, info))

    /** The seek info, once the extractor delivered one. */
    var seekMap: SeekInfo
        get() = seekInfo!!
        set(value) {
            seekInfo = value
        }

    val lengthKnown: Boolean
        get() = length != -1L

    var isLive: Boolean
        get() = lengthUnknown
        set(value) {
            lengthUnknown = value
        }

    fun maybeFinishPrepare() = finishPrepare()

    fun finishPrepare() {
        prepared = true
        onPrepared(this)
    }
}
