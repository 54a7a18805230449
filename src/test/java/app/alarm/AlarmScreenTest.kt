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

@RunWith(RobolectricTestRunner::class)
class AlarmScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val serviceController = Robolectric.buildService(PlaybackService::class.java).create()

    @Before
    fun bindPlaybackService() {
        val binder = serviceController.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
    }

    @After
    fun stopService() {
        serviceController.destroy()
    }

    private fun openAlarmScreen(): AlarmActivity {
        val activity = Robolectric.buildActivity(AlarmActivity::class.java).setup().get()
        for (attempt in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.mediaBrowserConnection.controller != null) break
            Thread.sleep(20)
        }
        return activity
    }

    @Test
    fun snoozeSetsTheAlarmTenMinutesOnAtAWholeMinute() {
        val activity = openAlarmScreen()
        val before = System.currentTimeMillis()
        activity.findViewById<android.view.View>(R.id.alarm_btn_snooze)!!.performClick()

        val manager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val next = shadowOf(manager).nextScheduledAlarm
        assertNotNull(next)
        val at = Calendar.getInstance().apply { timeInMillis = next!!.triggerAtTime }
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
        assertNull(shadowOf(manager).nextScheduledAlarm)
        assertTrue(activity.isFinishing)
    }
}
