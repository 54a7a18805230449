package callbacks

import android.support.v4.media.session.PlaybackStateCompat
import com.tordato.beldanex.screens.regions.detail.RegionDetailFragment
import com.tordato.beldanex.screens.world.WorldPlayablesFragment
import connection.PlayerConnectionCallback
import events.EventSerializer
import java.lang.ref.WeakReference
import media.PlaybackController

/**
 * A screen's playback-connection callback; kind 10 is the world tab. The screen is held weakly, so
 * once it is gone the callback does nothing. On connect the screen learns whether playback is active
 * and what plays, and its station list marks that row; on disconnect the mark is cleared.
 * Kind 1 (the one-argument form) is the region detail: it gets the controller its rows play with.
 */
class ConnectionCallback(private val target: WeakReference<*>, private val kind: Int) : PlayerConnectionCallback {

    constructor(target: WeakReference<RegionDetailFragment>) : this(target, REGION_DETAIL)

    override fun onConnected(playbackController: PlaybackController) {
        if (kind == REGION_DETAIL) {
            (target.get() as RegionDetailFragment?)?.mediaController = playbackController
            return
        }
        val fragment = target.get() as WorldPlayablesFragment? ?: return
        val active = playbackController.getPlaybackState()?.state in ACTIVE_STATES
        fragment.initialized = active
        val playable = EventSerializer.fromMetadata(playbackController.getMetadata())
        if (playable != null) fragment.loader = playable
        fragment.adapter?.updateSelection(active, playable)
    }

    override fun onDisconnected() {
        if (kind == REGION_DETAIL) {
            (target.get() as RegionDetailFragment?)?.mediaController = null
            return
        }
        val fragment = target.get() as WorldPlayablesFragment? ?: return
        fragment.initialized = false
        fragment.adapter?.updateSelection(false, null)
    }

    private companion object {
        const val REGION_DETAIL = 1

        val ACTIVE_STATES = setOf(
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING,
        )
    }
}
