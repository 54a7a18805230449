/*
 * Drains the actor's channel: each pass receives one message and runs its action, then decrements
 * the shared counter. The do-while runs at least once and stops when the counter reaches zero.
 */
package actor

import app.ads.ContentProviderDatabaseDataSource
import channel.MessageChannel
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope

/** Runs the actor's messages one after another until none is left (the counter reaches 0). */
class ConsumeMessagesBlock(
    private val actor: ContentProviderDatabaseDataSource,
    private val previous: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both fields are cast, so any other type there throws ClassCastException.
        val channel = actor.settings as MessageChannel
        val remaining = actor.helper as AtomicInteger
        do {
            channel.receive().action()
        } while (remaining.decrementAndGet() != 0)
    }

    override fun toString() = "ConsumeMessagesBlock(after=$previous)"
}
