package analytics

/** When a playback analytics event happened: device realtime and the playback position then. */
class EventInfo(@JvmField val realtimeMs: Long, @JvmField val positionMs: Long)
