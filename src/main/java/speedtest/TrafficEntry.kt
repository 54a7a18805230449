package speedtest

import traffic.TrafficSample

/** One traffic reading of a test and when it was taken (ms since the test began). */
class TrafficEntry {
    @JvmField var sample: TrafficSample? = null
    @JvmField var elapsed = 0L
}
