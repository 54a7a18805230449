package adqueue

import com.criteo.publisher.logging.RemoteLogRecords
import java.util.concurrent.ConcurrentLinkedQueue

/** Log records waiting to be sent, oldest first; a batch that failed to go out is offered back. */
class SendingQueue {
    private val items = ConcurrentLinkedQueue<RemoteLogRecords>()

    fun offer(item: RemoteLogRecords): Boolean = items.offer(item)

    /** Takes up to max records off the head of the queue. */
    fun pollBatch(max: Int): List<RemoteLogRecords> {
        val batch = ArrayList<RemoteLogRecords>(minOf(max, items.size))
        while (batch.size < max) {
            batch.add(items.poll() ?: break)
        }
        return batch
    }

    val size: Int
        get() = items.size
}
