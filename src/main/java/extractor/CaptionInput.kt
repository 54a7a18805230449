package extractor

/**
 * Hands out track ids for the caption tracks of one programme: each generateNewId moves on by the
 * increment; formatId is "<programme>/<track id>".
 */
class CaptionInput(private val programNumber: Int, private val firstTrackId: Int, private val increment: Int) {
    private var current = Int.MIN_VALUE

    fun generateNewId() {
        current = if (current == Int.MIN_VALUE) firstTrackId else current + increment
    }

    fun checkInitialized() {
        check(current != Int.MIN_VALUE) { "generateNewId() must be called before retrieving ids." }
    }

    val trackId: Int
        get() = current

    val formatId: String
        get() = (if (programNumber != Int.MIN_VALUE) "$programNumber/" else "") + current
}
