package app.loader

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ListenerSet

/** The player event "skip silence switched on or off", as delivered to each player listener. */
class SkipSilenceEvent(private val enabled: Boolean) : ListenerSet.Event<Player.Listener> {
    override fun invoke(listener: Player.Listener) {
        listener.onSkipSilenceEnabledChanged(enabled)
    }
}
