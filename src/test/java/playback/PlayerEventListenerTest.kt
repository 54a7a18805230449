/*
 * Robolectric tests for PlayerEventListener, which turns ExoPlayer state changes and ICY metadata
 * into PlayerCallbacks calls and title updates. The callbacks record each call as a string in
 * events, so the tests check the calls and their order. The listener's PlaybackState starts with
 * isPreparing set, as though a preparation had just begun.
 */
package playback

import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.extractor.metadata.icy.IcyInfo
import app.player.PlaybackState
import app.player.PlayerCallbacks
import app.player.PlayerEventListener
import holders.PlayerUiHolder
import icy.IcyTitleSink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerEventListenerTest {
    private val events = mutableListOf<String>()
    private val sink = IcyTitleSink()
    /**
     * Errors reported through the UI holder are recorded into events too; the sink receives stream
     * titles.
     */
    private val ui = PlayerUiHolder({ what, _, source -> events += "error $what $source" }, PlayerUiHolder.StreamInfoHolder(sink))
    private val callbacks = object : PlayerCallbacks {
        override val holder: Any = ui
        override fun onSeekFinished() { events += "seek" }
        override fun onPlayWhenReady() { events += "play" }
        override fun onBufferingChanged(buffering: Boolean) { events += "buffering $buffering" }
        override fun onPrepared() { events += "prepared" }
        override fun onPlaybackEnded() { events += "ended" }
    }
    private val player = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build()
    private val listener = PlayerEventListener().apply {
        // One object serves as both the UI and the stream callbacks, so both kinds of call land in
        // the same list.
        playbackState = PlaybackState(player).also { it.isPreparing = true; it.uiCallbacks = callbacks; it.streamCallbacks = callbacks }
    }

    @Test
    fun preparedOnlyOncePerPreparation() {
        listener.onPlaybackStateChanged(Player.STATE_BUFFERING)
        listener.onPlaybackStateChanged(Player.STATE_READY)
        listener.onPlaybackStateChanged(Player.STATE_READY)
        // The first READY reports prepared once and clears preparing; the second READY only
        // reports buffering false again.
        assertEquals(listOf("buffering true", "prepared", "buffering false", "buffering false"), events)
    }

    @Test
    fun icyTitleReachesSinkAndPlaceholderClears() {
        listener.onMetadata(Metadata(IcyInfo(ByteArray(0), "Artist - Song", null)))
        assertEquals("Artist - Song", sink.titles.value)
        // This placeholder text counts as no title: both the state's title and the sink are
        // cleared to empty.
        listener.onMetadata(Metadata(IcyInfo(ByteArray(0), "Now Playing info goes here", null)))
        assertEquals("", listener.playbackState!!.title)
        assertEquals("", sink.titles.value)
    }
}
