package traffic

/** Received and sent bytes. */
data class TrafficSample(@JvmField val rx: Long, @JvmField val tx: Long)
