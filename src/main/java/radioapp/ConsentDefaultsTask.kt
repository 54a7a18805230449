package radioapp

import app.beldanex.ConsentFlagTask

/**
 * Gives ad network slot [network] the default answer (no consent) until the user answers; kind 0
 * is the only default there is.
 */
class ConsentDefaultsTask(private val kind: Int, private val network: Int) : Runnable {
    override fun run() {
        if (kind == 0) ConsentFlagTask(false, network).run()
    }
}
