/*
 * Exercises the search screen in a TestNavHost against the stub backend. Setup creates a
 * PlaybackService under Robolectric and binds it with the media browser interface intent. It
 * registers the returned binder with the shadow application, so a bind to PlaybackService from the
 * screen receives that binder. The submit helper types text into the search field and fires the
 * search editor action. The tests check results and the show-all navigation, the nothing-found
 * message, and that blank text gives that message and an empty list without reaching the backend.
 */
package com.tordato.beldanex.screens.search

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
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

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    private val server = BackendStubServer.start()

    @Before
    fun setUp() {
        ApiSettings.baseUrl = server.baseUrl()
        val app = RuntimeEnvironment.getApplication()
        // Only create is run, then onBind is called by hand with the media browser interface
        // action, the intent a browser client would bind with.
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        // Binds made to this component name are answered with the binder returned above.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
    }

    @After
    fun stop() = server.close()

    private fun submit(nav: TestNavHost, text: String) {
        val field = nav.activity.findViewById<EditText>(R.id.et_search)!!
        field.setText(text)
        // Fires the field's editor action as the keyboard's search key would; setting the text
        // alone does not search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun submittedTextListsTheMatchingStations() {
        val nav = TestNavHost(R.id.search_flow_dest, SearchFragment::class.java)
        val list = nav.activity.findViewById<RecyclerView>(R.id.search_results)!!
        submit(nav, "jazz")
        nav.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // The stub backend answers jazz with two stations.
        assertEquals(2, list.adapter!!.itemCount)

        nav.activity.findViewById<View>(R.id.search_show_all)!!.performClick()
        nav.idle()
        assertEquals(R.id.search_results_full_dest, nav.navController.currentDestination!!.id)
        // The full results destination receives contentType 1 in its arguments when opened from
        // show-all.
        assertEquals(1, nav.navController.currentBackStackEntry!!.arguments!!.getInt("contentType"))
    }

    @Test
    fun noMatchSaysSo() {
        val nav = TestNavHost(R.id.search_flow_dest, SearchFragment::class.java)
        val message = nav.activity.findViewById<TextView>(R.id.search_message)!!
        submit(nav, "zzzz")
        nav.waitFor { message.visibility == View.VISIBLE }
        assertEquals(nav.activity.getString(R.string.search_nothing_found), message.text.toString())
    }

    @Test
    fun blankTextFindsNothingWithoutAskingTheBackend() {
        val nav = TestNavHost(R.id.search_flow_dest, SearchFragment::class.java)
        val message = nav.activity.findViewById<TextView>(R.id.search_message)!!
        val list = nav.activity.findViewById<RecyclerView>(R.id.search_results)!!
        submit(nav, "jazz")
        nav.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // A request would now fail and say so.
        server.close()
        // Spaces and a tab count as blank text; with the server closed, the message and the empty
        // list can only come from the screen without a request.
        submit(nav, " \t ")
        nav.waitFor { message.visibility == View.VISIBLE }
        assertEquals(nav.activity.getString(R.string.search_nothing_found), message.text.toString())
        // The earlier jazz results are cleared, not kept under the message.
        assertEquals(0, list.adapter!!.itemCount)
    }
}
