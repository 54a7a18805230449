package channel

import actor.ActorMessage
import kotlinx.coroutines.channels.Channel

/** An unbounded queue of actor messages: trySend never waits, receive waits for the next one. */
class MessageChannel {
    private val channel = Channel<ActorMessage>(Channel.UNLIMITED)

    /** Unit when queued, ChannelClosed once closed, ChannelFailure otherwise. */
    fun trySend(message: ActorMessage): Any {
        val result = channel.trySend(message)
        return when {
            result.isSuccess -> Unit
            result.isClosed -> ChannelClosed(result.exceptionOrNull())
            else -> ChannelFailure()
        }
    }

    suspend fun receive(): ActorMessage = channel.receive()

    fun close(cause: Throwable?) {
        channel.close(cause)
    }
}

/** The channel was closed, with cause or normally (null). */
class ChannelClosed(@JvmField val cause: Throwable?)

/** The message could not be queued. */
class ChannelFailure

object ChannelResults {
    @JvmStatic
    fun exceptionOf(result: Any?): Throwable? = (result as? ChannelClosed)?.cause
}
