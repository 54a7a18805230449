package common

import com.tordato.beldanex.screens.home.nearme.NearMeFragment
import connection.PlayerConnectionCallback
import media.PlaybackController
import java.lang.ref.WeakReference

/**
 * A screen's connection to the playback service, held weakly; [kind] 2 is the Near Me screen,
 * which marks the playing station once connected.
 */
class WeakListener(private val reference: WeakReference<*>, private val kind: Int) : PlayerConnectionCallback {

    override fun onConnected(playbackController: PlaybackController) {
        when (kind) {
            2 -> WeakCallback.markPlaying(reference.get() as NearMeFragment? ?: return, playbackController)
            else -> throw IllegalStateException("No connection listener of kind $kind")
        }
    }
}
