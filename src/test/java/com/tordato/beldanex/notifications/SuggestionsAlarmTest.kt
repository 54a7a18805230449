/*
 * Follows the suggestions alarm from app start to its receiver. SplashActivity is launched against
 * the stub backend, with a remote config default giving a schedule delay of 24, and should
 * schedule an alarm whose pending intent carries the suggestions action. The test polls the alarm
 * manager's shadow until that alarm appears and checks it triggers 24 hours after a moment during
 * start-up. It then fires the pending intent and checks the registered receiver took it and went
 * async. The remote config defaults are emptied again after each test.
 */
package com.tordato.beldanex.notifications

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.notifications.recentcontent.RecentContentAlarmReceiver
import com.tordato.beldanex.screens.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import remoteconfig.RemoteConfig
import stubserver.BackendStubServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SuggestionsAlarmTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val server = BackendStubServer.start()

    @After
    fun stop() {
        RemoteConfig.getInstance().setDefaults(emptyMap())
        server.close()
    }

    private fun suggestionsAlarm() =
        alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == ACTION }

    @Test
    fun theAppsStartSetsTheSuggestionsAlarmWhichReachesTheReceiver() {
        ApiSettings.baseUrl = server.baseUrl()
        RemoteConfig.getInstance().setDefaults(mapOf("NOTIF_WIDGET_ITEMS" to """{"schedule_delay": 24}"""))
        val started = System.currentTimeMillis()
        // Started as the launcher would start it.
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        val end = started + 10_000
        while (suggestionsAlarm() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val alarm = suggestionsAlarm()!!
        // For example, if start-up began at t and the check runs at t+500 ms, a trigger at
        // t+24h+200 ms gives a due time of t+200 ms, which lies inside the window.
        val due = alarm.triggerAtMs - TimeUnit.HOURS.toMillis(24)
        assertTrue(due in started..System.currentTimeMillis())

        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        // single fails if the intent reaches no RecentContentAlarmReceiver, or more than one.
        val receiver = shadowOf(app).getReceiversForIntent(shadowOf(alarm.operation).savedIntent)
            .single { it is RecentContentAlarmReceiver }
        // It took the broadcast as the suggestions action: its work went off the main thread.
        assertTrue(shadowOf(receiver).wentAsync())
        // The last broadcast sent is the one the alarm fired.
        assertEquals(ACTION, shadowOf(app).broadcastIntents.last().action)
    }

    private companion object {
        const val ACTION = "com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS"
    }
}
