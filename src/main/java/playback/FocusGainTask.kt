package playback

import app.loader.MediaServiceHelper
import focus.AudioFocusController
import kotlinx.coroutines.CoroutineScope

/** Focus regained: the recorded loss is cleared, then the controller undoes what the loss did. */
class FocusGainTask(
    private val helper: MediaServiceHelper,
    private val controller: AudioFocusController,
    private val previous: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        helper.primary = null
        controller.resumeAfterFocusGain()
    }

    override fun toString() = "FocusGainTask(after=$previous)"
}
