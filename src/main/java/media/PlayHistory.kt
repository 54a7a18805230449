package media

import app.events.BroadcastHelper
import app.media.dispatch.ActionHandler
import com.facebook.appevents.AppAccessor
import dates.DateFormats
import model.Playable
import model.PlaybackSession
import model.PodcastEpisode
import model.Radio
import selections.EntityType
import selections.RecentSelections
import shared.FavoritesManager
import java.util.Date

/**
 * The listening history of what [PlaybackService] plays, recorded by ActionHandler's history role:
 * a start row once sound first comes (and the station moves to the top of the recents), an end
 * row when the item stops or another one replaces it.
 */
class PlayHistory {
    private var recorder: ActionHandler? = null
    private var source: String? = null
    private var recorded = false

    /** [playable] was asked for from [source], to be played from [stream]; what played before ends. */
    fun begin(playable: Playable, stream: String, source: String?) {
        end()
        if (playable is PodcastEpisode) {
            playable.startDate = Date()
            playable.endDate = null
        }
        val session = PlaybackSession((playable as? Radio)?.id ?: -1L, stream)
        recorder = ActionHandler(playable, playable.getMediaID(), session, HISTORY_KIND)
        this.source = source
        recorded = false
    }

    /** Sound started (again); the first time, the start is recorded. */
    fun onPlaying() {
        val recorder = recorder ?: return
        val playable = recorder.first as Playable
        val session = recorder.third as PlaybackSession
        session.onSoundStarted()
        if (recorded) return
        recorded = true
        recorder.recordPlayStart(playable, session, source)
        val app = AppAccessor.application()
        if (playable is Radio && app.isHistoryRecorded()) {
            RecentSelections.record(app.g().userSelectedEntityDao, playable.id, EntityType.RADIO, DateFormats.format(session.startDate))
            // Screens showing recents read them again.
            BroadcastHelper.sendEvent(app, FavoritesManager.ACTION_USER_SELECTED_UPDATE)
        }
    }

    /** A now-playing title came from the stream. */
    fun onTitle(title: String) {
        (recorder?.third as PlaybackSession?)?.items?.add(title)
    }

    /** The item stopped: its end is recorded once, unless history is off. */
    fun end() {
        val recorder = recorder ?: return
        this.recorder = null
        val session = recorder.third as PlaybackSession
        session.endDate = DateFormats.now()
        (recorder.first as? PodcastEpisode)?.endDate = session.endDate
        if (AppAccessor.application().isHistoryRecorded()) recorder.recordPlayEnd()
    }

    private companion object {
        /** ActionHandler's kind for a history recorder (first = Playable, second = tag, third = session). */
        const val HISTORY_KIND = 14
    }
}
