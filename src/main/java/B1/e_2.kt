package B1

/** A subtitle of the media3 stack: cues that change at sorted event times. */
interface e_2 {
    fun getCues(timeUs: Long): List<*>
    fun getEventTime(index: Int): Long
    fun getEventTimeCount(): Int
    fun getNextEventTimeIndex(timeUs: Long): Int
}
