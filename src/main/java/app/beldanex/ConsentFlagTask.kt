package app.beldanex

/** Gives ad network slot [network] the user's yes/no consent. */
class ConsentFlagTask(private val granted: Boolean, private val network: Int) : Runnable {
    override fun run() = NetworkConsentStore.putFlag(network, granted)
}
