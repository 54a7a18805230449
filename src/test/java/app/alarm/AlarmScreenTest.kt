/*
 * Exercises the alarm flow against a real PlaybackService built with Robolectric. Before each test
 * the service's browser binder is registered so that activities binding to it get that binder. The
 * end-to-end test points the API at a stub backend, stores a station as the alarm choice, fires
 * AlarmReceiver and follows the started activities to the main screen's mini player. The snooze
 * and dismiss tests open the alarm screen directly and read the next alarm from the shadow
 * AlarmManager.
 */
package app.alarm

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media.MediaBrowserServiceCompat
import media.PlaybackService
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.garlano.ituner.application.activities.AlarmActivity
import com.tordato.beldanex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.preference.PreferenceManager
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.common.miniplayer.MiniPlayerFragment
import com.tordato.beldanex.screens.ForwardingMediaController
import com.tordato.beldanex.screens.waitFor
import com.tordato.beldanex.screens.main.MainActivity
import com.tordato.beldanex.screens.splash.SplashActivity
import miniplayerviews.MiniPlayerView
import repository.PlayablesRepository
import scheduling.AlarmReceiver
import scheduling.AlarmSetter
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class AlarmScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val serviceController = Robolectric.buildService(PlaybackService::class.java).create()

    @Before
    fun bindPlaybackService() {
        // The binder comes from onBind with the media browser interface action, as a real
        // MediaBrowser connection would request it.
        val binder = serviceController.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
    }

    @After
    fun stopService() {
        serviceController.destroy()
    }

    /**
     * Polls up to 100 times, 20 ms apart, for about 2 s, idling the main looper each time so the
     * browser connection callbacks can run; it returns the activity even if no controller ever
     * connects.
     */
    private fun openAlarmScreen(): AlarmActivity {
        val activity = Robolectric.buildActivity(AlarmActivity::class.java).setup().get()
        for (attempt in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.mediaBrowserConnection.controller != null) break
            Thread.sleep(20)
        }
        return activity
    }

    /**
     * use closes the stub server when the test ends, even if an assertion fails.
     */
    @Test
    fun alarmPlaysTheChosenStationAndTheMainScreenShowsIt() = BackendStubServer.start().use { server ->
        ApiSettings.baseUrl = server.baseUrl()
        // A station a list showed (so it is stored), chosen as the alarm radio.
        PlayablesRepository.stationsByCountry("ES")
        // The alarm choice is stored as the station id "1000", which reappears below as the media
        // id "radio/1000".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.key_alarm_radio_list), "1000").commit()
        val service = serviceController.get()
        // Set before the alarm fires, so controllers created during the flow can reach this
        // service.
        ForwardingMediaController.service = service

        // Firing the receiver by hand stands for the system alarm going off; it must start the
        // alarm screen.
        AlarmReceiver().onReceive(app, Intent(AlarmSetter.ACTION_ALARM))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(AlarmActivity::class.java.name, opened.component!!.className)
        // The activity is built from the intent the receiver started, so any extras it set are
        // kept.
        val alarm = Robolectric.buildActivity(AlarmActivity::class.java, opened).setup().get()
        // waitFor blocks until the service reports STATE_PLAYING, since playback starts
        // asynchronously.
        waitFor { service.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals("radio/1000", alarm.mediaBrowserConnection.controller!!.getMetadata()!!.description.mediaId)

        // The open-app button starts the splash screen; the main screen is then built directly
        // instead of going through it.
        alarm.findViewById<View>(R.id.alarm_btn_open_app)!!.performClick()
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = (main.supportFragmentManager.findFragmentById(R.id.main_mini_player) as MiniPlayerFragment).view as MiniPlayerView
        // The mini player title is filled in later, so the test waits for the expected station
        // title before asserting it.
        waitFor { bar.tvTitle.text.toString() == "Sol FM" }
        assertEquals("Sol FM", bar.tvTitle.text.toString())
        // Stopping playback through the session callback leaves nothing running when the service
        // is destroyed.
        service.sessionCallback.onStop()
    }

    @Test
    fun snoozeSetsTheAlarmTenMinutesOnAtAWholeMinute() {
        val activity = openAlarmScreen()
        val before = System.currentTimeMillis()
        // Snoozing must schedule exactly one alarm and close the screen.
        activity.findViewById<android.view.View>(R.id.alarm_btn_snooze)!!.performClick()

        val manager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val next = shadowOf(manager).nextScheduledAlarm
        assertNotNull(next)
        val at = Calendar.getInstance().apply { timeInMillis = next!!.triggerAtTime }
        // Snooze rounds down to a whole minute: a click at 12:00:45 sets 12:10:00, which is 9 min
        // 15 s later and inside the window checked next.
        assertEquals(0, at.get(Calendar.SECOND))
        // Ten minutes on, less the seconds dropped.
        assertTrue(next!!.triggerAtTime in (before + 9 * 60_000)..(before + 10 * 60_000))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dismissClosesWithoutAnAlarm() {
        val activity = openAlarmScreen()
        activity.findViewById<android.view.View>(R.id.alarm_btn_dismiss)!!.performClick()
        val manager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Dismissing cancels without scheduling anything, so the shadow has no next alarm.
        assertNull(shadowOf(manager).nextScheduledAlarm)
        assertTrue(activity.isFinishing)
    }
}
