/*
 * Turns player events into changes on a shared PlaybackState: its isPreparing flag, its stream
 * title, and its UI and stream callbacks. Each handler returns early while playbackState is null,
 * so events before it is assigned only get logged. isPreparing is cleared on READY, which fires
 * onPrepared, and also on ENDED and IDLE. While it is set, finished seeks are not reported. ICY
 * metadata gives a filtered title, which is stored in the state and pushed to the stream info
 * sink. Player errors are logged by their constant name, and the numeric code goes to the error
 * reporter.
 */
package app.player

import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.extractor.metadata.icy.IcyInfo
import app.data.PlayerListener
import app.data.PositionInfo
import holders.PlayerUiHolder
import icy.IcyTitleSink
import logging.Logger

class PlayerEventListener : PlayerListener {
    /**
     * Shared with whatever code assigns it. While it is null, every handler below does nothing
     * except log.
     */
    var playbackState: PlaybackState? = null

    override fun onPositionChanged(
        reason: Int,
        oldPosition: PositionInfo?,
        newPosition: PositionInfo?
    ) {
        val state = playbackState ?: return

        // Only seek discontinuities are handled. Every other discontinuity reason is ignored.
        when (reason) {
            Player.DISCONTINUITY_REASON_SEEK ->
            {
                Logger.debug("onSeekProcessed() isPreparing => ${state.isPreparing}")
                // A seek that finishes while the player is still preparing gives no
                // onSeekFinished. Seeks are reported only after READY has cleared isPreparing.
                if (!state.isPreparing) {
                    state.uiCallbacks?.onSeekFinished()
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // This name is used only in the log line. The error reporter gets the raw numeric code. A
        // code that matches none of the constants is labelled custom if it is at or above
        // CUSTOM_ERROR_CODE_BASE, and invalid otherwise.
        val errorCodeText =
            when (error.errorCode) {
                PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"
                PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"
                PlaybackException.ERROR_CODE_UNSPECIFIED -> "ERROR_CODE_UNSPECIFIED"
                PlaybackException.ERROR_CODE_REMOTE_ERROR -> "ERROR_CODE_REMOTE_ERROR"
                PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
                PlaybackException.ERROR_CODE_TIMEOUT -> "ERROR_CODE_TIMEOUT"
                PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> "ERROR_CODE_IO_UNSPECIFIED"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "ERROR_CODE_IO_FILE_NOT_FOUND"
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> "ERROR_CODE_IO_NO_PERMISSION"
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
                PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "ERROR_CODE_DECODER_INIT_FAILED"
                PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> "ERROR_CODE_DECODER_QUERY_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FAILED -> "ERROR_CODE_DECODING_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"
                PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> "ERROR_CODE_DRM_UNSPECIFIED"
                PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
                PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> "ERROR_CODE_DRM_CONTENT_ERROR"
                PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
                PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
                PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> "ERROR_CODE_DRM_SYSTEM_ERROR"
                PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> "ERROR_CODE_DRM_DEVICE_REVOKED"
                PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
                else ->
                    if (error.errorCode >= PlaybackException.CUSTOM_ERROR_CODE_BASE) {
                        "custom error code"
                    } else {
                        "invalid error code"
                    }
            }

        val errorCode = error.errorCode
        // The error is logged before the state check, so it is recorded even when no PlaybackState
        // is attached.
        Logger.error("onPlayerError() => $errorCodeText")

        val state = playbackState ?: return
        // Nothing is reported when uiCallbacks or the holder's errorReporter is null. The cast
        // fails if the holder is not a PlayerUiHolder.
        state.uiCallbacks?.let {
            (it.holder as PlayerUiHolder).errorReporter?.report(errorCode, 0, "LOCAL")
        }
    }

    override fun onPlayWhenReadyChanged(
        playWhenReady: Boolean,
        reason: Int
    ) {
        val state = playbackState ?: return
        // This local shadows the property. It holds the player's current state as an Int, read
        // from exoPlayer rather than from this listener.
        val playbackState = state.exoPlayer.playbackState

        // onPlayWhenReady is called only for a change the user asked for while the player is
        // READY. The same change made during buffering, or for any other reason, is ignored.
        when (reason) {
            Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST ->
            {
                when (playbackState) {
                    Player.STATE_READY ->
                    {
                        state.uiCallbacks?.onPlayWhenReady()
                    }
                }
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        Logger.debug("onPlaybackStateChanged() => $playbackState")
        // The parameter has the same name as the property, so this.playbackState is needed to
        // reach the shared state.
        val state = this.playbackState ?: return

        // Clear the stream title unless the player is ready or buffering
        if (playbackState != Player.STATE_READY &&
            playbackState != Player.STATE_BUFFERING
        ) {
            // IDLE and ENDED clear the title. READY and BUFFERING keep the last ICY title, so a
            // short rebuffer does not blank it.
            state.title = ""
        }

        when (playbackState) {
            Player.STATE_BUFFERING -> {
                state.uiCallbacks?.onBufferingChanged(true)
            }

            Player.STATE_READY -> {
                // onPrepared fires once for each preparation, on the first READY after isPreparing
                // was set. Later READY transitions, such as the one after a rebuffer, only end
                // buffering.
                if (state.isPreparing) {
                    state.isPreparing = false
                    state.uiCallbacks?.onPrepared()
                }
                state.uiCallbacks?.onBufferingChanged(false)
            }

            Player.STATE_ENDED -> {
                // Clearing the flag here means a later READY does not fire onPrepared, unless
                // isPreparing has been set again.
                state.isPreparing = false
                state.uiCallbacks?.onPlaybackEnded()
            }

            Player.STATE_IDLE -> {
                state.isPreparing = false
            }
        }
    }

    override fun onMetadata(metadata: Metadata) {
        val state = playbackState ?: return

        var title: String? = null

        // When several IcyInfo entries are present, the last one wins, and its title can itself be
        // null. Entries of any other type are only logged.
        for (i in 0 until metadata.length()) {
            when (val entry = metadata[i]) {
                is IcyInfo -> {
                    title = entry.title
                }

                else -> {
                    Logger.warn("Unrecognized metadata format => ${entry.javaClass.name}")
                }
            }
        }

        // Ignore empty or placeholder stream titles
        title =
            if (title != null &&
                title != " - " &&
                !title.equals("Now Playing info goes here", ignoreCase = true)
            ) {
                title
            } else {
                null
            }

        // A missing title and each placeholder end up as an empty string, so state.title and the
        // sink always get a non-null value. For example " - " becomes "". The " - " check needs an
        // exact match, while the "Now Playing" text is matched ignoring case.
        title = title ?: ""
        state.title = title

        state.streamCallbacks?.let { callbacks ->
            (callbacks.holder as PlayerUiHolder).streamInfoHolder?.let {
                // state.title above is set even when there are no stream callbacks or stream info
                // holder. Only the sink update depends on them, and a closed sink is skipped.
                val titleSink = it.sink as IcyTitleSink
                if (!titleSink.isClosed()) {
                    titleSink.update(title)
                }
            }
        }
    }
}
