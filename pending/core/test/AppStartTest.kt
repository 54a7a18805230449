package com.tordato.beldanex

import adkeys.AdNetworkKeys
import androidx.preference.PreferenceManager
import com.facebook.appevents.i_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationStartsFromTheManifest() {
        val app = RuntimeEnvironment.getApplication() as BeldaNexApplication
        assertSame(app, i_2.g())
        assertSame(app, BeldaNexApplication.instance)
        assertEquals("beldanex-primary", AdNetworkKeys.primaryKey)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals("08:00", prefs.getString(app.getString(R.string.key_alarm_time_minutes), null))
        assertEquals("-1", prefs.getString(app.getString(R.string.key_equalizer_preset), null))
        assertFalse(app.appUnlockRepository.t())
        assertEquals(1, app.e().getLaunchCount().coerceAtMost(1))
    }
}
