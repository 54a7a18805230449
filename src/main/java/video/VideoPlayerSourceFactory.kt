package video

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource

/** Builds the media source of a video test's stream URL, over plain HTTP. */
class VideoPlayerSourceFactory(private val userAgent: String) {
    fun createSource(url: String): MediaSource =
        DefaultMediaSourceFactory(DefaultHttpDataSource.Factory().setUserAgent(userAgent))
            .createMediaSource(MediaItem.fromUri(url))
}
