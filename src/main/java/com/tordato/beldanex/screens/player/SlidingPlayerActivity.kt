/*
 * Shows the playback service's current item full screen and lets the user toggle play and pause.
 * The connection is built in onCreate, and its listener sends each controller update to show,
 * which fills in the cover, the titles and the button. The activity connects in onStart and
 * disconnects in onStop, where the button is disabled again, so the button only works while
 * connected and once metadata is known. The last cover URI is kept, so repeated updates with the
 * same art do not load the image again.
 */
package com.tordato.beldanex.screens.player

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import base.BaseActivity
import com.squareup.picasso.Picasso
import com.tordato.beldanex.R
import media.MediaBrowserConnection
import media.PlaybackController
import media.PlaybackListener

/**
 * Full-screen player, slid up from the mini player: the current item's cover, title and subtitle,
 * and play/pause. It follows the playback service while it is visible.
 */
class SlidingPlayerActivity : BaseActivity() {
    lateinit var connection: MediaBrowserConnection
        private set
    private lateinit var cover: ImageView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var playPause: ImageButton
    /**
     * The cover URI last given to the image view. It starts as null, so an update with no art
     * before any art leaves the cover as the layout set it.
     */
    private var shownArt: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sliding_player)
        cover = findViewById(R.id.player_cover)!!
        title = findViewById(R.id.player_title)!!
        subtitle = findViewById(R.id.player_subtitle)!!
        playPause = findViewById(R.id.player_play_pause)!!
        findViewById<ImageButton>(R.id.player_close)!!.setOnClickListener { finish() }

        connection = MediaBrowserConnection(this)
        // Every controller update redraws the whole screen through show.
        connection.listener = PlaybackListener { show(it) }
        // Nothing to control until the service answered.
        playPause.isEnabled = false
        playPause.setOnClickListener { togglePlayback() }
    }

    override fun onStart() {
        super.onStart()
        connection.connect()
    }

    override fun onStop() {
        super.onStop()
        connection.disconnect()
        // The button is disabled once disconnected, and show enables it again on the next update
        // that carries metadata.
        playPause.isEnabled = false
    }

    override fun finish() {
        super.finish()
        // Slides back down into the mini player.
        @Suppress("DEPRECATION")
        overridePendingTransition(0, R.anim.cr_slide_down_instant)
    }

    /** While loading, the play/pause button waits. */
    fun initLoadingViews(isLoading: Boolean) {
        playPause.isEnabled = !isLoading
    }

    /** The station's cover and titles show once there is content. */
    fun initContentViews(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the views' space, so the layout does not shift when the
        // content appears.
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        cover.visibility = visibility
        title.visibility = visibility
        subtitle.visibility = visibility
    }

    /**
     * A null controller or a null state gives null, which is not in PLAYING_STATES, so it counts
     * as not playing.
     */
    private fun isPlaying(controller: PlaybackController?): Boolean =
        controller?.getPlaybackState()?.state in PLAYING_STATES

    private fun togglePlayback() {
        val controller = connection.controller ?: return
        // Buffering and connecting count as playing, so a tap while a stream is still starting
        // pauses it instead of starting it again.
        if (isPlaying(controller)) connection.pause() else controller.player.play()
    }

    private fun show(controller: PlaybackController) {
        val metadata = controller.getMetadata()
        // Falls back from the display title to the title, then to the "nothing playing" text. For
        // example, metadata with only TITLE set shows that title.
        title.text = metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)
            ?: metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
            ?: getString(R.string.player_nothing_playing)
        subtitle.text = metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
            ?: metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) ?: ""
        val art = metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
            ?: metadata?.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
        if (art != shownArt) {
            shownArt = art
            if (art.isNullOrEmpty()) cover.setImageResource(R.drawable.ic_screens_placeholder)
            else Picasso.get().load(art).placeholder(R.drawable.ic_screens_placeholder).into(cover)
        }
        val playing = isPlaying(controller)
        // isSelected follows the playing state, and the content description names the action a tap
        // would take.
        playPause.isEnabled = metadata != null
        playPause.isSelected = playing
        playPause.contentDescription = getString(if (playing) R.string.player_pause else R.string.player_play)
    }

    private companion object {
        /**
         * The states treated as playing, both by the toggle and by the button's look.
         */
        val PLAYING_STATES = setOf(
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING
        )
    }
}
