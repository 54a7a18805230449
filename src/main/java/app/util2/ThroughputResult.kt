/*
 * A mutable holder with no logic of its own: each field starts as null, and @JvmField exposes it
 * as a plain public field, so callers set and read it directly.
 */
package app.util2

/** Result of a UDP throughput/latency test against a test server. */
class ThroughputResult {
    /**
     * Every field is typed Any?, so nothing here checks what is stored; a reader must cast each
     * value to the type its writer stored.
     */
    @JvmField var minLatency: Any? = null
    @JvmField var maxLatency: Any? = null
    @JvmField var avgLatency: Any? = null
    @JvmField var minJitter: Any? = null
    @JvmField var maxJitter: Any? = null
    @JvmField var avgJitter: Any? = null
    @JvmField var packetsSent: Any? = null
    @JvmField var packetsDiscarded: Any? = null
    @JvmField var packetsDiscardPercentage: Any? = null
    @JvmField var packetsLost: Any? = null
    @JvmField var packetsLostPercentage: Any? = null
    @JvmField var testServer: Any? = null
    @JvmField var numberOfPackets: Any? = null
    @JvmField var packetSize: Any? = null
    @JvmField var packetDelay: Any? = null
    @JvmField var testStatus: Any? = null
    @JvmField var dnsLookupTime: Any? = null
    @JvmField var sentTimes: Any? = null
    @JvmField var receivedTimes: Any? = null
    @JvmField var receivedPackets: Any? = null
    @JvmField var events: Any? = null
}
