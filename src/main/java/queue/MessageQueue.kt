package queue

import java.io.InputStream

/** Messages read from the wire, waiting to be taken in order. */
class MessageQueue {
    @JvmField
    val messages = java.util.ArrayDeque<InputStream>()
}
