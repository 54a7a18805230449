/*
 * Runs one play/pause call on the receiver's media client; any kind other than 0 plays.
 */
package app.cast

import com.google.android.gms.cast.framework.media.RemoteMediaClient

/** Pauses (0) or plays (1) the receiver. */
class CastCommand(private val client: RemoteMediaClient, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) client.pause() else client.play()
    }
}
