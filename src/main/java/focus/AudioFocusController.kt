package focus

import kotlinx.coroutines.CoroutineScope

/** The player side of audio focus: what to do when another app takes the audio. */
abstract class AudioFocusController : CoroutineScope {
    /** Whether a loss of unknown kind pauses playback. */
    abstract val handleFocusLossByDefault: Boolean

    abstract fun pauseForFocusLoss()

    abstract fun duck()

    /** Focus is back: full volume again, and playback resumes if a loss paused it. */
    abstract fun resumeAfterFocusGain()
}
