/*
 * Turns a remote rollout snapshot into records with length-capped parameter values and stores them
 * in the MetadataStore's record list. When that list reports a change, a snapshot of it is handed
 * to the store's background worker as a MetadataTask. An empty assignment list still goes through
 * update as an empty record list.
 */
package crashlytics

import android.util.Log
import metadata.BackgroundWorker
import metadata.MetadataStore
import remoteconfig.RolloutEntryData
import remoteconfig.RolloutStateSnapshot
import rollouts.MetadataTask
import rollouts.RolloutRecord
import rollouts.RolloutRecordList
import rollouts.RolloutRecordValue

class RolloutStateUpdater(@JvmField val controller: MetadataStore) {

    fun updateRolloutState(rolloutsState: RolloutStateSnapshot) {
        val rolloutRecords = rolloutsState.rolloutAssignments.map {
            val assignment = it as RolloutEntryData
            // only read so that the record class is initialised
            @Suppress("UNUSED_VARIABLE")
            val encoder = RolloutRecord.ENCODER
            // parameter values are cut to at most 256 characters
            val parameterValue = if (assignment.parameterValue.length > 256) assignment.parameterValue.substring(0, 256) else assignment.parameterValue
            // For example, a 300-character value keeps only its first 256 characters, and shorter
            // values pass through unchanged.
            RolloutRecordValue(assignment.rolloutId, assignment.parameterKey, parameterValue, assignment.variantId, assignment.templateVersion)
        }

        val recordList = controller.rolloutRecords as RolloutRecordList
        // Update and snapshot both run under the list's own lock, so no other caller synchronizing
        // on that list can change it between the two steps. When update returns false, no task is
        // submitted.
        synchronized(recordList) {
            if ((controller.rolloutRecords as RolloutRecordList).update(rolloutRecords)) {
                val snapshot = (controller.rolloutRecords as RolloutRecordList).snapshot()
                (controller.worker as BackgroundWorker).submit(MetadataTask(0, controller, snapshot))
            }
        }

        // This debug line is written after every call, whether or not the records changed.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null)
        }
    }

}
