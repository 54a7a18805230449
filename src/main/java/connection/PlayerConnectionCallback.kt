package connection

import media.PlaybackController

/**
 * Told when a screen's connection to the playback service is up, and when it is lost.
 */
fun interface PlayerConnectionCallback {
    fun onConnected(playbackController: PlaybackController)

    /** Most screens only need the connected controller; a lost connection is simply dropped. */
    fun onDisconnected() {}
}
