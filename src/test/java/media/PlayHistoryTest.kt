/*
 * Robolectric tests for the play history. Starting and ending playback writes event rows through
 * the session's DAOs, and the recents list reads from those same rows. Before each test the API is
 * pointed at a local stub server and the playback, podcast and user-selection tables are cleared,
 * so counts start from zero. The server is closed after each test. One play writes a pair of rows:
 * an unsuccessful one at the start and a successful one once playing. No rows are written when
 * history recording is off in the default shared preferences, or when an episode has no dates.
 */
package media

import android.os.Bundle
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import androidx.preference.PreferenceManager
import app.dao.PlaybackEvent
import app.dao.PodcastEvent
import app.media.dispatch.ActionHandler
import com.facebook.appevents.AppAccessor
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import model.PlaybackSession
import model.PodcastEpisode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import repository.PlayablesRepository
import stubserver.BackendStubServer
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PlayHistoryTest {
    private val server = BackendStubServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private val session = AppAccessor.application().g()

    @Before
    fun start() {
        // Data-provider calls such as stationsByCountry go to the stub server instead of the
        // network.
        ApiSettings.baseUrl = server.baseUrl()
        session.appPlaybackEventDao.deleteAll()
        session.appPodcastEventDao.deleteAll()
        session.userSelectedEntityDao.deleteAll()
    }

    @After
    fun stop() = server.close()

    /**
     * Writes the history-recording switch with commit, so the value is stored before the next call
     * reads it.
     */
    private fun recording(on: Boolean) =
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.key_record_history), on).commit()

    @Test
    fun aStationPlayedIsInHistoryAndOnTopOfTheRecents() {
        // A station a list showed (so it is stored), played through the service until it sounds, then stopped.
        val station = PlayablesRepository.stationsByCountry("ES").first { it.id == 1000L }
        val service = Robolectric.buildService(PlaybackService::class.java).create()
        // The playable travels in the extras under EXTRA_PLAYABLE, together with the media id
        // "radio/1000".
        service.get().sessionCallback.onPlayFromMediaId("radio/1000", Bundle().apply { putSerializable(PlaybackService.EXTRA_PLAYABLE, station) })
        val end = System.currentTimeMillis() + 8000
        // Loops for up to 8 seconds until the service reports STATE_PLAYING. Each pass advances
        // the main looper by 20 ms and sleeps, so background loading can go on.
        while (service.get().playbackState?.state != PlaybackStateCompat.STATE_PLAYING && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        service.get().sessionCallback.onStop()
        service.destroy()

        val rows = session.appPlaybackEventDao.loadAll().map { it as PlaybackEvent }
        // One play gives two rows: first success false, written at the start, then true, written
        // once playing.
        assertEquals(listOf(false, true), rows.map { it.success })
        assertEquals(listOf(1000L, 1000L), rows.map { it.radio })
        assertEquals(PlaybackService.SOURCE_APP, rows[0].source)
        // The stored stream URL is the one PlaybackService.streamOf picks for the station.
        assertEquals(PlaybackService.streamOf(station), rows[0].streamUrl)
        // The same rows feed the recents screen, the suggestions and the media browser.
        assertEquals(listOf("Sol FM"), AppAccessor.application().contentRepository.recentRadios().map { it.title })
    }

    @Test
    fun anEpisodeEndRecordsTheSecondsListened() {
        val episode = PodcastEpisode().apply { episodeId = 5000; podcastId = 500 }
        val history = PlayHistory()
        history.begin(episode, "stream/e5000", PlaybackService.SOURCE_APP)
        history.onPlaying()
        // Moving startDate 90 seconds back after onPlaying makes end count about 90 seconds
        // listened; the range 90..91 allows for a second boundary passing before end runs.
        episode.startDate = Date(System.currentTimeMillis() - 90_000)
        history.end()

        val rows = session.appPodcastEventDao.loadAll().map { it as PodcastEvent }
        assertEquals(listOf(false, true), rows.map { it.success })
        assertEquals(5000L, rows[1].episode)
        assertTrue(rows[1].timePlayed in 90L..91L)
    }

    @Test
    fun withHistoryOffNothingIsWritten() {
        // Switched off before begin and back on after end, so every history call sees recording
        // off and later tests see it on again.
        recording(false)
        val station = PlayablesRepository.stationsByCountry("ES").first { it.id == 1000L }
        val history = PlayHistory()
        history.begin(station, "stream/1000", PlaybackService.SOURCE_MEDIA_BROWSER)
        history.onPlaying()
        history.end()
        recording(true)

        assertEquals(0L, session.appPlaybackEventDao.count())
        // With recording off, neither event rows nor user-selected entity rows are written.
        assertEquals(0L, session.userSelectedEntityDao.count())
    }

    @Test
    fun anEpisodeWithoutDatesWritesNoRows() {
        val episode = PodcastEpisode().apply { episodeId = 5001; podcastId = 500 }
        // Calls the recorder directly instead of going through PlayHistory; the episode's dates
        // are never set.
        val recorder = ActionHandler(episode, episode.getMediaID(), PlaybackSession(-1L, "stream/e5001"), 14)
        recorder.recordPlayStart(episode, recorder.third as PlaybackSession, PlaybackService.SOURCE_APP)
        recorder.recordPlayEnd()

        // Neither the start call nor the end call writes a podcast row for an episode without
        // dates.
        assertEquals(0L, session.appPodcastEventDao.count())
    }
}
