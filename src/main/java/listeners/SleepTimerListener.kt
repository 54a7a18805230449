package listeners

import androidx.lifecycle.lifecycleScope
import android.support.v4.media.session.PlaybackStateCompat
import app.preference.loadMedia
import com.tordato.beldanex.R
import com.tordato.beldanex.preference.sleeptimer.SleepTimerPreference
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import kotlinx.coroutines.launch
import sleeptimer.SleepTimerUpdater

/**
 * Starts or stops the sleep timer when its switch flips: the end time (now plus the chosen
 * minutes, or 0) is stored and the timer re-armed. Kind 24 (the settings screen, not the
 * player): a timer started while nothing plays starts the last radio, so there is something to
 * fall asleep to.
 */
class SleepTimerListener(
    private val fragment: PreferencesFragment,
    private val fromPlayer: Boolean,
    private val preference: SleepTimerPreference,
    private val kind: Int,
) : SleepTimerPreference.TimerListener {

    override fun onTimerToggled(on: Boolean) {
        val context = fragment.context ?: return
        val endTime = if (on) System.currentTimeMillis() + preference.volumeValue * 60_000L else 0L
        preference.sharedPreferences?.edit()
            ?.putLong(preference.keyFor(R.string.key_sleep_timer_duration), endTime)?.apply()
        preference.duration = endTime
        preference.isTimerSet = on
        preference.updateSwitch()
        preference.updateSummary()
        SleepTimerUpdater.update(context)
        if (on && !fromPlayer && kind == SETTINGS) {
            val controller = fragment.mediaBrowserConnection.controller ?: return
            val state = controller.getPlaybackState()?.state
            if (state != PlaybackStateCompat.STATE_PLAYING && state != PlaybackStateCompat.STATE_BUFFERING) {
                fragment.lifecycleScope.launch { loadMedia(fragment, controller) }
            }
        }
    }

    private companion object {
        const val SETTINGS = 24
    }
}
