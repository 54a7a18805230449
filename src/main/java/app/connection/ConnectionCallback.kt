package app.connection

import connection.PlayerConnectionCallback
import media.PlaybackController

/**
 * The main screen's view of the playback connection. It is a [PlayerConnectionCallback], so a
 * [media.MediaBrowserConnection] takes it like any screen callback.
 */
interface ConnectionCallback : PlayerConnectionCallback {
    override fun onConnected(playbackController: PlaybackController)

    override fun onDisconnected()
}
