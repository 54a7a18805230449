/*
 * Runs PlayablesViewModel against a BackendStubServer, with the user's country stored as "es" in
 * the default preferences before each test. awaitResult returns the first non-null state, so each
 * test sees whichever success or error is published first. One test checks the station names in
 * order; the other closes the server and expects a failed-request error.
 */
package app.ui.state

import android.os.Looper
import androidx.preference.PreferenceManager
import appbase.BaseApplication
import com.facebook.appevents.AppHelpers
import com.garlano.mytuner.dataprovider.api.ApiSettings
import model.Radio
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class PlayablesViewModelTest {
    private val server = BackendStubServer.start()
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun userInSpain() {
        ApiSettings.baseUrl = server.baseUrl()
        BaseApplication.attach(context)
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(AppHelpers.PREF_USER_COUNTRY, "es").commit()
    }

    @After
    fun stop() = server.close()

    /**
     * Up to 100 tries 20 ms apart, about two seconds in all; null means no state was published,
     * which then fails the cast or the equality check.
     */
    private fun awaitResult(viewModel: PlayablesViewModel): Any? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.state.value?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun stationsOfTheUsersCountryArePublished() {
        val result = awaitResult(PlayablesViewModel()) as SuccessResult
        assertEquals(
            listOf("Sol FM", "Noticias Madrid", "Ona Jazz", "Radio Sevilla Pop"),
            result.playables.map { (it as Radio).details.name },
        )
    }

    @Test
    fun unreachableBackendIsAFailedRequest() {
        // The server is closed before the view model exists, so its first request finds nothing
        // listening.
        server.close()
        assertEquals(ErrorResult(ErrorType.REQUEST_FAILED), awaitResult(PlayablesViewModel()))
    }
}
