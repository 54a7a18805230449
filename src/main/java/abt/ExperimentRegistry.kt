/*
 * Keeps the active experiments of one origin and hands each new one to the analytics sink.
 * addExperiments throws AbtException before touching the list when no sink is set.
 */
package abt

import com.google.firebase.abt.AbtException

/** The active experiments of one origin; usable only once an analytics sink is attached. */
class ExperimentRegistry(@JvmField var analytics: ((ExperimentInfo) -> Unit)?) {
    val active = ArrayList<ExperimentInfo>()

    fun checkAvailable() {
        if (analytics == null) throw AbtException("The Analytics SDK is not available. Please check that the Analytics SDK is included in your app dependencies.")
    }

    @Synchronized
    fun addExperiments(experiments: List<ExperimentInfo>) {
        checkAvailable()
        for (info in experiments) {
            // Ids are checked against active as it grows, so a repeat within the same list is also
            // skipped.
            if (active.none { it.experimentId == info.experimentId }) {
                active.add(info)
                analytics!!.invoke(info)
            }
        }
    }
}
