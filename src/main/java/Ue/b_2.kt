package Ue

/** The watchdog thread that fires timed-out nodes. */
class b_2(name: String) : Thread(name) {
    override fun run() {
        try {
            e_2.watch()
        } catch (e: InterruptedException) {
            // Interrupted: the process is going away.
        }
    }
}
