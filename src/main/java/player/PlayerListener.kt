package player

/** Receives the subtitle/caption cues that become current during playback. */
interface PlayerListener {
    fun onCues(cues: List<Any?>)
}
