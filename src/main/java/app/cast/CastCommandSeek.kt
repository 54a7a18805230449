/*
 * Sends one seek to the receiver's media client, and sends none when the CastPlayer has no Cast
 * context.
 */
package app.cast

import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/** Seeks the receiver to [position] ms; kind 1 also resumes playback there. */
class CastCommandSeek(
    private val position: Long,
    private val client: RemoteMediaClient,
    private val player: CastPlayer,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (!player.isReady) return
        // Any kind but 1 leaves the play/pause state as it was.
        val resume = if (kind == 1) MediaSeekOptions.RESUME_STATE_PLAY else MediaSeekOptions.RESUME_STATE_UNCHANGED
        client.seek(MediaSeekOptions.Builder().setPosition(position).setResumeState(resume).build())
    }
}
