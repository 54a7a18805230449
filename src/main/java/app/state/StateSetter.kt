package app.state

import app.jobs.store.JobResultStore

/** Kind 27: empties the [JobResultStore] in [target] when the view it belonged to is gone. */
class StateSetter(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        (target as JobResultStore).value = null
    }
}
