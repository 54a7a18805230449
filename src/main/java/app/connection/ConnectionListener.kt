package app.connection

import app.util.HelperUtils
import app.ui.list.HomeTabFragment
import connection.PlayerConnectionCallback
import events.EventSerializer
import java.lang.ref.WeakReference
import media.PlaybackController

/**
 * A screen's playback-connection listener, the screen held weakly (kind 4: a home tab): once
 * connected its list marks what plays; a lost connection clears the mark.
 */
internal class ConnectionListener(private val target: WeakReference<HomeTabFragment>, private val kind: Int) : PlayerConnectionCallback {
    override fun onConnected(playbackController: PlaybackController) {
        val fragment = target.get() ?: return
        fragment.adapter?.updateSelection(
            HelperUtils.isPlaybackActive(playbackController.getPlaybackState()),
            EventSerializer.fromMetadata(playbackController.getMetadata())
        )
    }

    override fun onDisconnected() {
        target.get()?.adapter?.updateSelection(false, null)
    }
}
