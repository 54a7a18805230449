/*
 * Builds a live audio/mpeg MediaInfo from CastLoadInfo and asks the session's remote client to
 * load it at position ms, autoplaying only when playWhenReady is set.
 */
package app.cast

import android.net.Uri
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.images.WebImage
import logging.Logger

/**
 * Loads a stream on the receiver of [session], with its title, subtitle and artwork.
 */
class CastLoadTask(
    private val player: CastPlayer,
    private val session: CastSession,
    private val info: CastLoadInfo,
    private val playWhenReady: Boolean,
    private val position: Long,
) : Runnable {
    override fun run() {
        // Without a remote media client on the session, nothing is loaded.
        val client = session.remoteMediaClient ?: return
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK)
        metadata.putString(MediaMetadata.KEY_TITLE, info.title)
        metadata.putString(MediaMetadata.KEY_SUBTITLE, info.subtitle)
        // An empty imageUrl adds no artwork instead of a WebImage of an empty Uri.
        if (info.imageUrl.isNotEmpty()) metadata.addImage(WebImage(Uri.parse(info.imageUrl)))
        val media = MediaInfo.Builder(info.streamUrl)
            .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
            .setContentType("audio/mpeg")
            .setMetadata(metadata)
            .build()
        val request = MediaLoadRequestData.Builder()
            .setMediaInfo(media)
            .setAutoplay(playWhenReady)
            .setCurrentTime(position)
            .build()
        // The result arrives asynchronously. On failure, the status code, stream URL and player
        // readiness are logged, and nothing is retried.
        client.load(request).setResultCallback { result ->
            if (!result.status.isSuccess) {
                Logger.warn("Cast load failed (${result.status.statusCode}) for ${info.streamUrl}, ready=${player.isReady}")
            }
        }
    }
}
