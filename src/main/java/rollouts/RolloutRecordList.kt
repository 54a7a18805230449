package rollouts

/** The current rollouts, at most [maxEntries] of them; callers lock on the list itself. */
class RolloutRecordList(private val maxEntries: Int = 128) {
    private var records: List<RolloutRecord> = emptyList()

    /** Replaces the records; false when nothing changed. */
    fun update(newRecords: List<RolloutRecord>): Boolean {
        val kept = newRecords.take(maxEntries)
        if (kept == records) return false
        records = kept
        return true
    }

    fun snapshot(): List<RolloutRecord> = records.toList()
}
