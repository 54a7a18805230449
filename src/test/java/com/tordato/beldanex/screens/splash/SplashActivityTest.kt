/*
 * Checks that SplashActivity, started with a deep-link VIEW intent and an extra, runs its start-up
 * work against the stub backend. It must then start MainActivity with the same data URI and extra,
 * and finish itself.
 */
package com.tordato.beldanex.screens.splash

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val server = BackendStubServer.start()

    @Before
    fun pointAtServer() {
        ApiSettings.baseUrl = server.baseUrl()
    }

    @After
    fun stop() = server.close()

    @Test
    fun startUpWorkLeadsToTheMainScreenWithTheLink() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("beldanex://radio/7"))
            .putExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 2)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        var next: Intent? = null
        // A ten-second cap, so a splash that never moves on fails the assertions rather than
        // hanging the test.
        val end = System.currentTimeMillis() + 10_000
        // The splash may also ask for the notification permission; that request is not the next screen.
        while (next?.component?.className != MainActivity::class.java.name && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes what it returns; keeping the last non-null intent stops
            // an empty poll from wiping it, while a later one replaces it.
            next = shadowOf(splash).nextStartedActivity ?: next
        }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // The link's data URI is passed on unchanged.
        assertEquals(Uri.parse("beldanex://radio/7"), next.data)
        assertEquals(2, next.getIntExtra("com.tordato.recentcontent.EXTRA_ITEM_POSITION", 0))
        // The splash finishes itself once it has opened the main screen.
        assertTrue(splash.isFinishing)
    }
}
