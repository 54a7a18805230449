package inapp

import abt.ExperimentRegistry
import app.events2.DispatchTask
import java.util.concurrent.Executor
import messaging.ExperimentData

/** Marks the experiment of a shown in-app message active, off the caller's thread. */
class ExperimentTracker(@JvmField val abTesting: ExperimentRegistry, private val executor: Executor) {
    fun updateExperiment(data: ExperimentData) = executor.execute(DispatchTask(5, this, data))
}
