package scheduling

import app.events2.DispatchTask
import work.StopToken

/** Asks the work processor to stop one run. */
class WorkStopper(@JvmField val processor: Any, private val token: StopToken) : Runnable {
    override fun run() = DispatchTask(17, this, token).run()
}
