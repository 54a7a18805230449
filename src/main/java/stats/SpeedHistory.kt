package stats

import android.net.TrafficStats
import traffic.TrafficSample

/** The speed samples of one test; [done] once a settled speed was found for [listener]. */
class SpeedHistory(@JvmField val listener: Any?) {
    @JvmField val samples = ArrayList<Double>()
    @Volatile @JvmField var done = false
}

/** This app's received and sent bytes as the system counts them. */
class TrafficCounter(private val uid: Int = android.os.Process.myUid()) {
    fun snapshot(): TrafficSample = TrafficSample(TrafficStats.getUidRxBytes(uid), TrafficStats.getUidTxBytes(uid))
}
