package com.tappx.a

/**
 * A Tappx VAST video ad while it plays: the media file it plays, where playback is, and the
 * video's own click-through URL.
 */
class oa_2(private val mediaFileUrl: String?, private val clickThroughUrl: String?) {
    /** Playback position in ms; the player updates it as the video plays. */
    @Volatile
    @JvmField
    var positionMs = 0

    /** The content playhead, in ms, for the trackers' [CONTENTPLAYHEAD] macro. */
    fun v(): Int = positionMs

    /** The network URL of the media file playing, for the trackers' [ASSETURI] macro. */
    fun x(): String? = mediaFileUrl

    /** The video's click-through URL. */
    fun b(): String? = clickThroughUrl
}
