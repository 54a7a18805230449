/*
 * Keeps crash-report rollouts state in a directory, writing the encoded records to a temporary
 * file and renaming it onto the final one.
 */
package metadata

import rollouts.RolloutRecord
import rollouts.RolloutRecordList
import java.io.File

/** Crash-report metadata kept in [directory]: here the rollouts state. */
class MetadataStore(private val directory: File) {
    val rolloutRecords = RolloutRecordList()
    val worker = BackgroundWorker()

    val rolloutsFile: File get() = File(directory, "rollouts-state")

    fun writeRollouts(records: List<RolloutRecord>) {
        // Creates the directory if absent so the temporary file can be written.
        directory.mkdirs()
        val tmp = File(directory, "rollouts-state.tmp")
        tmp.writeText(RolloutRecord.ENCODER(records))
        tmp.renameTo(rolloutsFile)
    }
}
