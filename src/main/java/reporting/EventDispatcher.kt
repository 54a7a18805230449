/*
 * Dispatch calls each receiver in registration order on the caller's thread; post hands the event
 * to the given executor instead.
 */
package reporting

import app.events2.DispatchTask
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/** Hands reports to every registered receiver. */
object EventDispatcher {
    /**
     * Copy-on-write lets receivers register or unregister during a dispatch without disturbing the
     * loop in progress.
     */
    private val receivers = CopyOnWriteArrayList<(Event) -> Unit>()

    /**
     * Registering one receiver twice delivers each event to it twice.
     */
    @JvmStatic
    fun register(receiver: (Event) -> Unit) = receivers.add(receiver)

    @JvmStatic
    fun unregister(receiver: (Event) -> Unit) = receivers.remove(receiver)

    /** A missing event is ignored. */
    @JvmStatic
    fun dispatch(event: Event?) {
        if (event != null) receivers.forEach { it(event) }
    }

    @JvmStatic
    fun post(event: Event, executor: Executor) = executor.execute(DispatchTask(21, null, event))
}
