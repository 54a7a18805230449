package com.tordato.beldanex.screens.main

import android.content.Intent
import android.os.Looper
import android.view.View
import analytics.AnalyticsManager
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.Picasso
import com.tordato.beldanex.R
import media.PlaybackService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendStubServer

import android.net.Uri
import app.dao.Radio as StoredRadio
import app.dao.Stream
import com.facebook.appevents.i_2
import com.tordato.beldanex.screens.ForwardingMediaController
import com.tordato.beldanex.screens.bindPlaybackService
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendStubServer.start()
    private lateinit var service: PlaybackService

    @Before
    fun setUp() {
        ApiSettings.baseUrl = server.baseUrl()
        BaseApplication.attach(app)
        AnalyticsManager(emptyList())
        // The app sets Picasso up in its Application; a bare test application does not.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        service = bindPlaybackService()
    }

    @After
    fun stop() = server.close()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun opensOnTheFirstTabAndShowsTheMiniPlayerOnceConnected() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val miniPlayer = activity.findViewById<View>(R.id.main_mini_player)!!
        val end = System.currentTimeMillis() + 5000
        while (miniPlayer.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        assertEquals(R.id.home_dest, activity.navController.currentDestination?.id)
        assertEquals(View.VISIBLE, miniPlayer.visibility)

        activity.findViewById<BottomNavigationView>(R.id.main_bottom_tabs)!!.selectedItemId = R.id.locals_dest
        idle()
        // No location permission: the locals tab leads to the regions list.
        assertEquals(R.id.regions_picker_dest, activity.navController.currentDestination?.id)
    }

    @Test
    fun aRadioLinkPlaysThatStoredStation() {
        val session = i_2.g().g()
        session.radioDao.insertOrReplace(StoredRadio().apply { id = 8L; name = "Link FM"; imageUrl = "" })
        session.streamDao.insertOrReplace(Stream().apply { id = 80L; radio = 8L; url = server.baseUrl() + "stream/1000"; rank = 1L })
        ForwardingMediaController.service = service
        val link = Intent(app, MainActivity::class.java).setData(Uri.parse("beldanex://radio/8"))
        Robolectric.buildActivity(MainActivity::class.java, link).setup()
        val end = System.currentTimeMillis() + 5000
        while (service.player.exoPlayer.currentMediaItem == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        assertEquals(server.baseUrl() + "stream/1000", service.player.exoPlayer.currentMediaItem?.localConfiguration?.uri.toString())
        service.sessionCallback.onStop()
    }
}
