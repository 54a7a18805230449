package focus

import app.loader.MediaServiceHelper
import focusloss.FocusLossType
import kotlinx.coroutines.CoroutineScope

/** Records the loss on the helper, then pauses, ducks or carries on as the helper decides. */
class FocusLostTask(
    private val lossType: FocusLossType?,
    private val controller: AudioFocusController,
    private val helper: MediaServiceHelper,
    private val previous: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        helper.primary = lossType
        when {
            helper.shouldHandleFocusLoss() -> controller.pauseForFocusLoss()
            lossType == FocusLossType.LOSS_TRANSIENT_CAN_DUCK -> controller.duck()
        }
    }

    override fun toString() = "FocusLostTask($lossType, after=$previous)"
}
