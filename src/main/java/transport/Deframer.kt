package transport

import app.media.dispatch.ActionHandler
import rpcinternal.MessageProducer

/** Told what a message deframer read: byte counts, whole messages, its end or its failure. */
interface DeframerListener {
    fun bytesRead(numBytes: Int)

    fun messagesAvailable(producer: MessageProducer)

    fun deframerClosed(hasPartialMessage: Boolean)

    fun deframeFailed(cause: Throwable)
}

/** Runs work on a stream's transport thread, so it never races the transport's own state. */
interface TransportExecutor {
    fun runOnTransportThread(r: Runnable)
}

/** Kind 1: tells a deframer listener's own listener ([handler]'s second) that deframing failed. */
class DeframerTask(private val kind: Int, private val handler: ActionHandler, private val cause: Throwable) : Runnable {
    override fun run() {
        (handler.second as DeframerListener).deframeFailed(cause)
    }

    override fun toString() = "DeframerTask($kind, $cause)"
}

/** Kind 0: tells a deframer listener's own listener ([handler]'s second) that the deframer closed. */
class DeframerClosedTask(private val kind: Int, private val handler: ActionHandler, private val hasPartialMessage: Boolean) : Runnable {
    override fun run() {
        (handler.second as DeframerListener).deframerClosed(hasPartialMessage)
    }

    override fun toString() = "DeframerClosedTask($kind, partial=$hasPartialMessage)"
}
