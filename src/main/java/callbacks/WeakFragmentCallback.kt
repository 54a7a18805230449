package callbacks

import com.tordato.beldanex.common.miniplayer.MiniPlayerFragment
import connection.PlayerConnectionCallback
import java.lang.ref.WeakReference
import media.PlaybackController
import media.PlaybackListener

/**
 * Playback callbacks of a screen held weakly (kind 12: the mini player): a connection, a lost
 * connection, a new state or new metadata redraw it. Once the screen is gone nothing happens.
 */
class WeakFragmentCallback(private val target: WeakReference<*>, private val kind: Int) : PlaybackListener, PlayerConnectionCallback {

    override fun onPlaybackChanged(controller: PlaybackController) = refresh()

    override fun onConnected(playbackController: PlaybackController) = refresh()

    override fun onDisconnected() = refresh()

    private fun refresh() {
        val fragment = target.get() as MiniPlayerFragment? ?: return
        if (fragment.view != null) fragment.updateMiniPlayer()
    }
}
