package bandwidth

import android.os.Handler
import com.google.android.exoplayer2.upstream.BandwidthMeter

/**
 * A bandwidth listener with the handler its samples are posted on. [released] is set when the
 * listener is removed, so a dispatch already walking the list skips it.
 */
class ListenerEntry(@JvmField val handler: Handler, @JvmField val listener: BandwidthMeter.EventListener) {
    @JvmField
    @Volatile
    var released = false
}
