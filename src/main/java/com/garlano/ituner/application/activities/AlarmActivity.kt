package com.garlano.ituner.application.activities

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.preference.PreferenceManager
import app.alarm.AlarmButtonListener
import com.tordato.beldanex.R
import media.MediaBrowserConnection

/**
 * The full-screen radio alarm: it shows over the lock screen, plays the radio chosen for the
 * alarm (R.string.key_alarm_radio_list) and offers dismiss, snooze and open-the-app.
 */
class AlarmActivity : Activity() {

    lateinit var mediaBrowserConnection: MediaBrowserConnection
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        setContentView(R.layout.activity_alarm)
        findViewById<android.view.View>(R.id.alarm_btn_dismiss)!!.setOnClickListener(AlarmButtonListener(this, 0))
        findViewById<android.view.View>(R.id.alarm_btn_snooze)!!.setOnClickListener(AlarmButtonListener(this, 1))
        findViewById<android.view.View>(R.id.alarm_btn_open_app)!!.setOnClickListener(AlarmButtonListener(this, 2))

        mediaBrowserConnection = MediaBrowserConnection(this)
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserConnection.connect()
        playAlarmRadio()
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserConnection.disconnect()
    }

    /** The radio id stored for the alarm, or null when none was chosen. */
    fun alarmRadioId(): Long? =
        PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getString(R.string.key_alarm_radio_list), null)?.toLongOrNull()

    private fun playAlarmRadio() {
        val radioId = alarmRadioId() ?: return
        // The stored station by its media id, as a tap on a list plays it: the service builds the
        // metadata (and the screens' "<type>/<id>") from the station.
        mediaBrowserConnection.registerCallback { controller -> controller.player.play(null, "radio/$radioId") }
    }
}
