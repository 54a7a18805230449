package com.facebook.appevents

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import app.events.BroadcastHelper

/** Alarm helpers: may the alarm run, and telling screens it changed. */
object AlarmHelpers {
    /** Sent after the alarm settings were applied, so screens showing the alarm refresh. */
    const val ACTION_ALARM_UPDATED = "com.garlano.mytuner.events.ALARM_UPDATED"

    /** True when the alarm can be set to the minute: from Android 12 on, only with the exact-alarm permission. */
    @JvmStatic
    fun canScheduleExactAlarms(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return manager.canScheduleExactAlarms()
    }

    /** Tells the app's screens that the alarm settings changed. */
    @JvmStatic
    fun notifyAlarmUpdated(context: Context) {
        BroadcastHelper.sendEvent(context, ACTION_ALARM_UPDATED)
    }
}
