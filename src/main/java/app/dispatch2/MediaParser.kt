package app.dispatch2

import androidx.lifecycle.MutableLiveData
import java.io.InputStream
import model.Playable

/**
 * A station playlist format: reads a playlist and gives the stream URLs it lists, in order.
 */
abstract class MediaParser {
    abstract fun parse(content: String): List<String>

    fun parse(stream: InputStream): List<String> = parse(stream.bufferedReader().readText())

    /**
     * What the lists of the app share: how many columns a grid shows on this screen, the item
     * picked to play, and the stream URLs already read from playlists (by playlist location),
     * which a country change makes stale.
     */
    class Shared internal constructor() {
        private val listConfig = ListConfig()
        private val cache = java.util.concurrent.ConcurrentHashMap<String, List<String>>()

        /** The item last picked to play; the mini player shows it until the player describes what plays. */
        val selectedItem = MutableLiveData<Playable?>()

        fun getListConfig(): ListConfig = listConfig

        fun getCache(): MutableMap<String, List<String>> = cache
    }

    companion object {
        private val shared = Shared()

        /** The app-wide list display state (the merged class's other form). */
        @JvmStatic
        fun getInstance(): Shared = shared
    }
}
