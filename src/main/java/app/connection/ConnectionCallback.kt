package app.connection

import connection.PlayerConnectionCallback
import media.PlaybackController

/**
 * The main screen's view of the playback connection. It is a [PlayerConnectionCallback], so a
 * [media.MediaBrowserConnection] takes it like any screen callback.
 */
interface ConnectionCallback : PlayerConnectionCallback {
    fun onConnected2(playbackController: PlaybackController)

    override fun onDisconnected()

    override fun onConnected(playbackController: PlaybackController) = onConnected2(playbackController)
}
