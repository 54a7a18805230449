package com.tappx.a

/**
 * A Tappx VAST video ad while it plays: the media file it plays, where playback is, and the
 * video's own click-through URL.
 */
class VastVideo(private val mediaFile: String?, private val clickThrough: String?) {
    /** Playback position in ms; the player updates it as the video plays. */
    @Volatile
    @JvmField
    var positionMs = 0

    /** The content playhead, in ms, for the trackers' [CONTENTPLAYHEAD] macro. */
    fun playheadMs(): Int = positionMs

    /** The network URL of the media file playing, for the trackers' [ASSETURI] macro. */
    fun mediaFileUrl(): String? = mediaFile

    /** The video's click-through URL. */
    fun clickThroughUrl(): String? = clickThrough
}
