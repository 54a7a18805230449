package audio

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet

/** The audio sink's callbacks of a renderer; they reach the player the renderer plays for. */
class AudioSinkListener(@JvmField val renderer: Renderer) {
    class Renderer(@JvmField val player: PlayerState)
}

/** What the audio callbacks change on the player, and whom they tell. */
class PlayerState(@JvmField val analyticsCollector: EventCollector) {
    @JvmField
    var skipSilenceEnabled = false

    @JvmField
    val listeners = EventListeners()
}

/** Hands player events to the analytics listeners, with the event time they happened at. */
interface EventCollector {
    fun currentEventInfo(): AnalyticsListener.EventTime

    fun sendEvent(info: AnalyticsListener.EventTime, eventId: Int, event: ListenerSet.Event<AnalyticsListener>)
}

/** The player's listeners; an event is delivered to each, in the order they were added. */
class EventListeners {
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<(Int, Any) -> Unit>()

    fun add(listener: (Int, Any) -> Unit) {
        listeners.add(listener)
    }

    fun sendEvent(eventId: Int, event: Any) {
        for (listener in listeners) listener(eventId, event)
    }
}
