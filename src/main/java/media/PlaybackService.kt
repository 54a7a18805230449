package media

import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.media.MediaBrowserServiceCompat
import app.cast.CastPlayer
import app.cast.CastSessionCoordinator
import app.events2.AudioFocusListener
import app.media.dispatch.ActionHandler
import browse.MediaRepository
import app.loader.MediaServiceHelper
import app.engine.PlayerEngine
import app.player.LocalPlayer
import app.player.PlayerCallbacks
import app.playback.network.CastMediaPlayer
import app.session.PlayerHolder
import com.facebook.appevents.AppAccessor
import events.EventSerializer
import focus.AudioFocusController
import holders.PlayerUiHolder
import icy.IcyTitleSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import location.GetLocation
import logging.Logger
import stationstore.StoredStations
import model.Playable
import model.PodcastEpisode
import model.Radio
import player.PlayerState
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The media-browser service that plays stations and episodes. Screens, the notification and car
 * hosts reach it through its media session; [MediaBrowserConnection] is the app's side of that.
 */
class PlaybackService : MediaBrowserServiceCompat() {
    lateinit var session: MediaSessionCompat
        private set
    lateinit var player: LocalPlayer
        private set
    lateinit var engine: PlayerEngine
        private set
    private val titleSink = IcyTitleSink()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    // Playlist lookups do network I/O, so they run off the main thread.
    private val resolver: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var metadata: MediaMetadataCompat? = null
    private val focusController = FocusController()
    private val history = PlayHistory()
    // The media browser's tree (car hosts): the app's lists, read off the main thread.
    private val browser by lazy { ActionHandler(this, MediaRepository(this), GetLocation()) }
    private val audioAttributes = AudioAttributesCompat.Builder().setUsage(AudioAttributesCompat.USAGE_MEDIA).setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC).build()
    // The way back from a Cast receiver: the session, the Cast backend while one plays, the local attributes.
    private lateinit var castRoute: ActionHandler

    /** The Cast sessions the framework reports, where Play services give a Cast context. */
    lateinit var castSessions: CastSessionCoordinator
        private set

    // Focus changes reach the controller through the app's focus listener and its helper (kind 9).
    private val focusRequest = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
        .setAudioAttributes(audioAttributes)
        .setOnAudioFocusChangeListener(AudioFocusListener(MediaServiceHelper(focusController), 1))
        .build()

    /** What the session now reports to controllers. */
    var playbackState: PlaybackStateCompat? = null
        private set

    /** The session's command handler: every controller's transport command lands here. */
    val sessionCallback: MediaSessionCompat.Callback = SessionCallback()

    override fun onCreate() {
        super.onCreate()
        player = LocalPlayer(this)
        engine = PlayerEngine(player)
        // Every backend's errors arrive here, the local player's and a Cast receiver's alike.
        engine.eventListener = PlayerEngine.EventListener { what, _, source -> reportError("Playback failed ($source $what)") }
        session = MediaSessionCompat(this, "PlaybackService")
        session.setCallback(sessionCallback)
        session.isActive = true
        sessionToken = session.sessionToken
        castRoute = ActionHandler(session, null, PlayerState(audioAttributes), CAST_ROUTE_KIND)
        // A connected session takes playback over and its end gives it back; without Play services nothing is heard.
        castSessions = CastSessionCoordinator(CastPlayer.sharedContext(this), ::castTo, ::playLocally)
        val ui = PlayerUiHolder(
            { what, extra, source -> engine.eventListener?.onEvent(what, extra, source) },
            PlayerUiHolder.StreamInfoHolder(titleSink),
        )
        val callbacks = Callbacks(ui)
        player.state.uiCallbacks = callbacks
        player.state.streamCallbacks = callbacks
        setState(PlaybackStateCompat.STATE_NONE)
        scope.launch {
            // The stream's now-playing title shows as the subtitle of the current item.
            titleSink.titles.collect { title ->
                val current = metadata ?: return@collect
                if (title.isNotEmpty()) {
                    history.onTitle(title)
                    setMetadata(MediaMetadataCompat.Builder(current).putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, title).build())
                }
            }
        }
    }

    override fun onDestroy() {
        history.end()
        scope.cancel()
        titleSink.close()
        resolver.shutdownNow()
        castSessions.stop()
        (castRoute.second as CastMediaPlayer?)?.release()
        player.release()
        session.release()
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot(ROOT_ID, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Nodes this service does not know get null, which tells the browser there is no such node.
        result.detach()
        resolver.execute {
            val items = browser.loadMediaChildren(parentId)
            mainHandler.post { result.sendResult(items) }
        }
    }

    /**
     * Starts [location] (a stream or a playlist URL) once it is resolved.
     */
    fun playLocation(location: String, meta: MediaMetadataCompat) {
        AudioManagerCompat.requestAudioFocus(getSystemService(AUDIO_SERVICE) as AudioManager, focusRequest)
        setMetadata(meta)
        setState(PlaybackStateCompat.STATE_CONNECTING)
        resolver.execute {
            val stream = StreamResolver.resolve(location)
            mainHandler.post {
                Logger.debug("playLocation() => $stream")
                val description = meta.description
                engine.play(stream, description.title?.toString(), description.subtitle?.toString(), description.iconUri?.toString().orEmpty(), true)
            }
        }
    }

    /** Hands what plays to a new Cast backend, which reports its errors to [engine]; once per session. */
    private fun castTo() {
        if (castRoute.second != null) return
        val cast = CastMediaPlayer(this)
        cast.listener = PlayerHolder(engine)
        castRoute.second = cast
        engine.switchTo(cast)
    }

    /** Brings what plays back to the local player once the Cast session has ended. */
    private fun playLocally() {
        val cast = castRoute.second as CastMediaPlayer? ?: return
        engine.switchTo(player)
        cast.release()
        castRoute.restoreLocalPlayback()
    }

    private fun setMetadata(meta: MediaMetadataCompat) {
        metadata = meta
        session.setMetadata(meta)
    }

    private fun setState(state: Int, error: String? = null) {
        val builder = PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_URI)
            .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
        if (error != null) builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, error)
        if (state == PlaybackStateCompat.STATE_PLAYING) history.onPlaying()
        val built = builder.build()
        playbackState = built
        session.setPlaybackState(built)
    }

    private fun reportError(message: String) {
        Logger.error(message)
        setState(PlaybackStateCompat.STATE_ERROR, message)
    }

    private inner class Callbacks(override val holder: Any) : PlayerCallbacks {
        override fun onSeekFinished() {
            setState(if (player.exoPlayer.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
        }

        override fun onPlayWhenReady() {
            setState(if (player.exoPlayer.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
        }

        override fun onBufferingChanged(buffering: Boolean) {
            setState(
                when {
                    buffering -> PlaybackStateCompat.STATE_BUFFERING
                    player.exoPlayer.playWhenReady -> PlaybackStateCompat.STATE_PLAYING
                    else -> PlaybackStateCompat.STATE_PAUSED
                }
            )
        }

        override fun onPrepared() {
            setState(if (player.exoPlayer.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED)
        }

        override fun onPlaybackEnded() {
            history.end()
            setState(PlaybackStateCompat.STATE_STOPPED)
        }
    }

    /** What losing and regaining audio focus does to playback. */
    private inner class FocusController : AudioFocusController() {
        override val coroutineContext get() = scope.coroutineContext
        override val handleFocusLossByDefault = true
        private var pausedByLoss = false

        override fun pauseForFocusLoss() {
            if (!player.exoPlayer.playWhenReady) return
            pausedByLoss = true
            sessionCallback.onPause()
        }

        override fun duck() {
            player.exoPlayer.volume = DUCK_VOLUME
        }

        override fun resumeAfterFocusGain() {
            player.exoPlayer.volume = 1f
            if (pausedByLoss) {
                pausedByLoss = false
                sessionCallback.onPlay()
            }
        }
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            @Suppress("DEPRECATION")
            val playable = extras?.getSerializable(EXTRA_PLAYABLE) as Playable? ?: storedStation(mediaId)
            val location = playable?.let { streamOf(it) } ?: mediaId?.takeIf { it.contains("://") }
            if (location == null) {
                reportError("Nothing to play for $mediaId")
                return
            }
            history.end()
            playable?.let { history.begin(it, location, if (extras?.containsKey(EXTRA_PLAYABLE) == true) SOURCE_APP else SOURCE_MEDIA_BROWSER) }
            playLocation(location, metadataOf(mediaId ?: location, playable))
        }

        override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
            val location = uri?.toString() ?: return
            history.end()
            playLocation(location, metadataOf(location, null))
        }

        override fun onPlay() {
            engine.controls()?.play()
        }

        override fun onPause() {
            engine.controls()?.pause()
            setState(PlaybackStateCompat.STATE_PAUSED)
        }

        override fun onStop() {
            AudioManagerCompat.abandonAudioFocusRequest(getSystemService(AUDIO_SERVICE) as AudioManager, focusRequest)
            engine.controls()?.reset()
            history.end()
            setState(PlaybackStateCompat.STATE_STOPPED)
        }
    }

    companion object {
        const val ROOT_ID = "__ROOT__"
        const val EXTRA_PLAYABLE = "media.EXTRA_PLAYABLE"
        private const val DUCK_VOLUME = 0.2f
        private const val CAST_ROUTE_KIND = 15
        /** Where a play was asked from, as history records it: the app's screens or a media browser. */
        const val SOURCE_APP = "APP"
        const val SOURCE_MEDIA_BROWSER = "MEDIA_BROWSER"

        /** A station a list showed (so it is stored), asked for by its media id alone, as car hosts do. */
        private fun storedStation(mediaId: String?): Radio? {
            val id = mediaId?.removePrefix("radio/")?.takeIf { it != mediaId }?.toLongOrNull() ?: return null
            return StoredStations.find(AppAccessor.application().g(), id)
        }

        /** The stream to try first: the lowest-ranked stream of a station, an episode's file. */
        @JvmStatic
        fun streamOf(playable: Playable): String? =
            when (playable) {
                is Radio -> playable.streams.filter { !it.url.isNullOrEmpty() }.minByOrNull { it.rank }?.url
                is PodcastEpisode -> playable.url
                else -> null
            }

        @JvmStatic
        fun mediaIdOf(playable: Playable): String? = playable.getMediaID()

        private fun metadataOf(mediaId: String, playable: Playable?): MediaMetadataCompat {
            val builder = MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
            when (playable) {
                is Radio -> {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, playable.details.name)
                    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, playable.imageURL)
                }
                is PodcastEpisode -> builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, playable.title)
                else -> builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaId)
            }
            // What the mini player shows: always all three, empty where the item has none.
            val shown = playable?.let { EventSerializer.toPlayableItem(it, null) }
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, shown?.title ?: mediaId)
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, shown?.subtitle.orEmpty())
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, shown?.iconUrl.orEmpty())
            return builder.build()
        }
    }
}
