package callback

import app.util2.MetricsSource
import app.util2.PollingSource

/**
 * Converts a value to its stored form and back. The same pair is what [MetricsSource.toMap] and
 * [PollingSource.fromBundle] mean for the SDK's mappers.
 */
interface SdkCallback : MetricsSource, PollingSource {
    fun serialize(from: Any?): Any
    fun deserialize(data: Any?): Any

    override fun toMap(input: Any?): Any? = serialize(input)
    override fun fromBundle(input: Any?): Any = deserialize(input)
}

/** Maps a database row id to the id used elsewhere. */
interface SdkListener {
    fun identity(id: Long): Long
}
