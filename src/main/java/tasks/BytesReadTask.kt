package tasks

import app.media.dispatch.ActionHandler
import transport.DeframerListener

/** Kind 3: tells a deframer listener's own listener ([handler]'s second) how many bytes were read. */
class BytesReadTask(private val handler: ActionHandler, private val numBytes: Int, private val kind: Int) : Runnable {
    override fun run() {
        (handler.second as DeframerListener).bytesRead(numBytes)
    }

    override fun toString() = "BytesReadTask($kind, $numBytes)"
}
