package subtitles

/** A subtitle: cue lists that change at sorted event times (microseconds). */
interface EventTimeSource {
    fun getCues(timeUs: Long): List<*>
    fun getEventTime(index: Int): Long
    fun getEventTimeCount(): Int
    fun getNextEventTimeIndex(timeUs: Long): Int
}
