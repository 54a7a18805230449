package config

import com.google.android.gms.tasks.Task
import java.util.Date
import java.util.concurrent.Executor

/**
 * Opens the remote-config stream. While the stored snapshot has not expired it fetches at once with
 * the last installation id and token; otherwise both are asked for first (see the task runner).
 */
class FetchScheduler(
    @JvmField val store: SnapshotStore,
    @JvmField val clock: Clock,
    @JvmField val taskSource: Any,
    @JvmField val scheduler: Executor,
    private val fetcher: (id: String?, token: String?) -> Task<Any?>,
) {
    @Volatile
    @JvmField
    var isEnabled = true

    @Volatile
    private var id: String? = null

    @Volatile
    private var token: String? = null

    @Volatile
    var lastResult: Any? = null
        private set

    @Volatile
    var lastError: Exception? = null
        private set

    fun fetchNow(): Task<Any?> = fetcher(id, token)

    /** Remembers the installation's id and token and fetches with them. */
    fun openStream(id: String?, token: String?): Task<Any?> {
        this.id = id
        this.token = token
        return fetcher(id, token)
    }

    /** Takes the stream's outcome; a success is kept until the store's validity runs out. */
    fun onStreamDone(task: Task<*>) {
        if (task.isSuccessful) {
            lastResult = task.result
            lastError = null
            store.save(ConfigSnapshot(Date(clock.currentTimeMillis() + store.validityMillis)))
        } else {
            lastError = task.exception
        }
    }
}

/** What was fetched last, valid until [expiry]. */
class ConfigSnapshot(@JvmField val expiry: Date)

/** The last snapshot, and how long a new one stays valid. */
class SnapshotStore(@Volatile private var snapshot: ConfigSnapshot, @JvmField val validityMillis: Long) {
    fun load(): ConfigSnapshot = snapshot

    fun save(next: ConfigSnapshot) {
        snapshot = next
    }
}

fun interface Clock {
    fun currentTimeMillis(): Long
}
