package monitor

import app.bridge.ComponentHolder
import stats.TrafficCounter

/** Reads the traffic of a running video test from [source] into the recorder held by [store] (its primary value). */
class TrafficMonitor(@JvmField val source: TrafficCounter, @JvmField val store: ComponentHolder)
