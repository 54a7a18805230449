package common

import android.support.v4.media.session.PlaybackStateCompat
import com.tordato.beldanex.screens.home.nearme.NearMeFragment
import events.EventSerializer
import media.PlaybackController
import media.PlaybackListener
import java.lang.ref.WeakReference

/**
 * Playback changes for a screen held weakly, so the connection does not keep it alive; [kind] 1 is
 * the Near Me screen, which marks the playing station in its list.
 */
class WeakCallback(private val kind: Int, private val reference: WeakReference<*>) : PlaybackListener {

    override fun onPlaybackChanged(controller: PlaybackController) {
        when (kind) {
            1 -> markPlaying(reference.get() as NearMeFragment? ?: return, controller)
            else -> throw IllegalStateException("No playback callback of kind $kind")
        }
    }

    companion object {
        private val ACTIVE_STATES = setOf(
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING,
        )

        /** Selects the row of the item the service plays (none while it is stopped or paused). */
        @JvmStatic
        fun markPlaying(fragment: NearMeFragment, controller: PlaybackController) {
            val active = controller.getPlaybackState()?.state in ACTIVE_STATES
            fragment.adapter.updateSelection(active, EventSerializer.fromMetadata(controller.getMetadata()))
        }
    }
}
