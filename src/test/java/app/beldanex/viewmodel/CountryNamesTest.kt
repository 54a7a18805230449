/*
 * Checks that BeldaNexViewModel loads country names from the stub backend and publishes them in
 * its state. The base URL is pointed at the stub server and the application attached before the
 * view model is created. Loading finishes asynchronously, so the test polls the state while idling
 * the main looper.
 */
package app.beldanex.viewmodel

import android.os.Looper
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class CountryNamesTest {
    private val server = BackendStubServer.start()

    /**
     * Each test instance starts its own stub server, and it is closed after the test.
     */
    @After
    fun stop() = server.close()

    @Test
    fun countryNamesArePublishedInOrder() {
        ApiSettings.baseUrl = server.baseUrl()
        BaseApplication.attach(RuntimeEnvironment.getApplication())
        val viewModel = BeldaNexViewModel()
        var names: Any? = null
        // Up to 100 polls, 20 ms apart, give the load about 2 s; if the state is still null the
        // assertion fails on null.
        for (attempt in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            names = viewModel.state.value
            if (names != null) break
            Thread.sleep(20)
        }
        // The names are expected in alphabetical order.
        assertEquals(listOf("Andorra", "France", "Portugal", "Spain"), names)
    }
}
