package app.cast

import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * Built as (client, player) it stops the receiver's media; built as (player, client) it seeks to
 * the default position: the live edge of a live stream, else the start.
 */
class CastCommandReset private constructor(
    private val client: RemoteMediaClient,
    private val player: CastPlayer,
    private val toDefaultPosition: Boolean,
) : Runnable {
    constructor(client: RemoteMediaClient, player: CastPlayer) : this(client, player, false)

    constructor(player: CastPlayer, client: RemoteMediaClient) : this(client, player, true)

    override fun run() {
        if (!toDefaultPosition) {
            client.stop()
            return
        }
        if (!player.isReady) return
        val position = if (client.isLiveStream) client.approximateLiveSeekableRangeEnd else 0L
        client.seek(MediaSeekOptions.Builder().setPosition(position).setIsSeekToInfinite(client.isLiveStream).build())
    }
}
