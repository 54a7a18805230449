/*
 * Checks ActionHandler as the go-between of a deframer and a client stream's listener. Byte,
 * failure and close events are passed on while the TransportState lock is held, and the recording
 * listener notes this. Available messages are instead drained from the producer into the queue
 * held in third, without touching the listener. Each test starts from an empty event list.
 */
package app.media.dispatch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import rpcinternal.MessageProducer
import transport.ClientStream
import transport.DeframerListener
import transport.MethodDescriptor
import transport.TransportState
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.ArrayDeque

class ActionHandlerDeframerTest {
    private val events = ArrayList<String>()
    private val state = TransportState()

    // The listener the deframer's events end up at; it checks they run on the transport thread.
    private val listener = object : DeframerListener {
        override fun bytesRead(numBytes: Int) = record("read $numBytes")
        override fun messagesAvailable(producer: MessageProducer) = record("messages")
        override fun deframerClosed(hasPartialMessage: Boolean) = record("closed $hasPartialMessage")
        override fun deframeFailed(cause: Throwable) = record("failed ${cause.message}")

        private fun record(event: String) {
            // Thread.holdsLock shows whether the call arrived inside the transport lock. That is
            // how the test tells apart events delivered on the transport path.
            events.add(event + if (Thread.holdsLock(state.lock)) " (transport)" else "")
        }
    }

    /**
     * The stream wraps the same state, so its lock is the one the listener checks.
     */
    private val handler = ActionHandler(listener, ClientStream(MethodDescriptor("radio.Feed/Watch"), state))

    @Test
    fun deframerEventsReachTheListenerOnTheTransportThread() {
        handler.bytesRead(42)
        handler.deframeFailed(IllegalStateException("bad frame"))
        handler.deframerClosed(true)

        assertEquals(listOf("read 42 (transport)", "failed bad frame (transport)", "closed true (transport)"), events)
    }

    @Test
    fun availableMessagesAreQueuedInOrderForTheApplicationThread() {
        val messages = ArrayDeque<InputStream>(listOf(ByteArrayInputStream(byteArrayOf(1)), ByteArrayInputStream(byteArrayOf(2))))
        val expected = messages.toList()

        handler.messagesAvailable(object : MessageProducer {
            // poll returns null once both streams have been taken, which ends the drain.
            override fun next(): InputStream? = messages.poll()
        })

        @Suppress("UNCHECKED_CAST")
        val queue = handler.third as ArrayDeque<InputStream>
        // Both streams are queued in their original order and are the very same objects. The
        // listener hears nothing during this.
        assertEquals(2, queue.size)
        assertSame(expected[0], queue.poll())
        assertSame(expected[1], queue.poll())
        assertEquals(emptyList<String>(), events)
    }
}
