/*
 * Runs the messaging service's new-token handler against a local stub backend and checks what it
 * leaves in the default shared preferences under the registered-user-id key. The key holds an
 * empty id when the backend answers and nothing when it cannot be reached.
 */
package com.tordato.beldanex.messaging

import androidx.preference.PreferenceManager
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Each test instance starts its own stub server, and stop closes it after the test.
     */
    private val server = BackendStubServer.start()

    @After
    fun stop() = server.close()

    @Test
    fun newTokenIsRegisteredAndRemembered() {
        // Points the API client at the stub, so the registration request stays on this machine.
        ApiSettings.baseUrl = server.baseUrl()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).get().onNewToken("token-1")
        // The registered user id (none is set yet), not the token.
        assertEquals("", prefs.getString(app.getString(R.string.pref_registered_app_user_id), null))
    }

    @Test
    fun unreachableBackendStoresNothing() {
        ApiSettings.baseUrl = server.baseUrl()
        // The server is closed before the call, so the request fails and no id should be written.
        server.close()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).get().onNewToken("token-2")
        assertNull(prefs.getString(app.getString(R.string.pref_registered_app_user_id), null))
    }
}
