package app.zalretix

import android.content.Context
import android.content.Intent
import de.geo.truth.components.receiver.UpdateReceiver
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that hands [intent] to [receiver] together with an action bound to [context].
 */
internal class ReceiverCoroutine(
    private val receiver: UpdateReceiver,
    private val intent: Intent,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each run wraps context in a new ContextUpdateAction for this single intent.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        receiver.handleIntent(intent, ContextUpdateAction(context))
    }
}
