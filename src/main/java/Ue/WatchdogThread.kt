package Ue

/** The watchdog thread that fires timed-out nodes. */
class WatchdogThread(name: String) : Thread(name) {
    override fun run() {
        try {
            TimeoutNode.watch()
        } catch (e: InterruptedException) {
            // Interrupted: the process is going away.
        }
    }
}
