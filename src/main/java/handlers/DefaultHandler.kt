package handlers

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The default place for use-case work: a small shared pool of background threads. */
object DefaultHandler : Executor {
    private val pool = Executors.newFixedThreadPool(2) { task -> Thread(task, "default-handler").apply { isDaemon = true } }

    override fun execute(command: Runnable) = pool.execute(command)
}
