package app.beldanex

/** Drops what ad network slot [network] was told about consent; kind 0 is the reset. */
class ConsentResetTask(private val kind: Int, private val network: Int) : Runnable {
    override fun run() {
        if (kind == 0) NetworkConsentStore.clear(network)
    }
}
