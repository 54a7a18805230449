package rpcinternal

import rpc.Status
import java.text.MessageFormat
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

/**
 * One logical connection to an address: its transports, which of them is ready, which are in use,
 * and a context that runs its state changes one at a time in order.
 */
class Subchannel(val name: String) {
    enum class State { IDLE, CONNECTING, READY, TRANSIENT_FAILURE, SHUTDOWN }

    @Volatile
    var state = State.IDLE

    @Volatile
    var activeTransport: ClientTransport? = null

    @Volatile
    var lastStatus: Status? = null

    val inUse: MutableSet<ClientTransport> = ConcurrentHashMap.newKeySet()
    val registry = Registry()
    val channelLogger = ChannelLogger(name)
    val syncContext = SyncContext()

    /** Starts connecting when idle; a subchannel in any other state is left as it is. */
    fun start() {
        if (state == State.IDLE) {
            state = State.CONNECTING
            channelLogger.log(2, "CONNECTING")
        }
    }

    class Registry {
        val entries = ConcurrentHashMap<Long, ClientTransport>()
    }

    /** Messages at level 2 (info) and above go to the log. */
    class ChannelLogger(private val name: String) {
        val lines = ArrayList<String>()

        fun log(level: Int, message: String, vararg args: Any?) {
            val text = if (args.isEmpty()) message else MessageFormat.format(message, *args)
            synchronized(lines) { lines.add(text) }
            if (level >= 2) {
                java.util.logging.Logger.getLogger("Subchannel").info("[$name] $text")
            }
        }
    }

    /** Runs tasks in submission order, never two at once, on the thread that submits first. */
    class SyncContext : Executor {
        private val queue = ArrayDeque<Runnable>()
        private var draining = false

        override fun execute(task: Runnable) {
            synchronized(queue) {
                queue.add(task)
                if (draining) return
                draining = true
            }
            while (true) {
                val next = synchronized(queue) {
                    queue.poll() ?: run { draining = false; null }
                } ?: return
                next.run()
            }
        }
    }

    companion object {
        @JvmStatic
        fun describe(status: Status?): String =
            if (status == null) "null" else buildString {
                append(status.code)
                status.description?.let { append('(').append(it).append(')') }
                status.cause?.let { append('[').append(it).append(']') }
            }
    }
}
