package tracks

import android.os.Handler

/** The tracks of a media period being prepared; onTracksEnded runs on its handler's thread. */
class MediaTrackHolder(@JvmField val handler: Handler) {
    @Volatile
    var tracksEnded: Boolean = false
        private set

    private val listeners = ArrayList<() -> Unit>()

    fun addTracksEndedListener(listener: () -> Unit) {
        listeners += listener
    }

    fun onTracksEnded() {
        tracksEnded = true
        listeners.forEach { it() }
    }
}

/** Kind 0 tells the holder that the extractor has declared all its tracks. */
class EndTracksRunnable(private val holder: MediaTrackHolder, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) holder.onTracksEnded()
    }
}
