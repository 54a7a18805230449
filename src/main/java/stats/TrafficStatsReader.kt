package stats

import android.net.TrafficStats
import android.os.Process

/** Received and sent byte counters at one moment. */
data class TrafficCounts(@JvmField val rx: Long, @JvmField val tx: Long)

/** Reads traffic counters: kind 6 those of this app, other kinds the whole device's. */
class TrafficStatsReader(@JvmField val kind: Int) {
    fun snapshot(): TrafficCounts = if (kind == 6) {
        val uid = Process.myUid()
        TrafficCounts(TrafficStats.getUidRxBytes(uid), TrafficStats.getUidTxBytes(uid))
    } else {
        TrafficCounts(TrafficStats.getTotalRxBytes(), TrafficStats.getTotalTxBytes())
    }
}
