package stream

import queue.MessageQueue

/** A stream's incoming side: its buffer of decoded messages. */
class MessageSource(@JvmField val buffer: MessageQueue) {
    fun deliver(message: java.io.InputStream) {
        buffer.messages.add(message)
    }
}
