/*
 * Searches stations on a local stub backend. It checks that runs of whitespace in the query are
 * collapsed, that blank text finds nothing, and that a failed request gives null instead of a
 * result.
 */
package app.search

import com.garlano.mytuner.dataprovider.api.ApiSettings
import model.Radio
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class SearchProviderTest {
    private val server = BackendStubServer.start()

    @After
    fun stop() = server.close()

    @Test
    fun searchFindsStationsByTextWithItsSpacesCollapsed() {
        ApiSettings.baseUrl = server.baseUrl()
        val result = SearchProvider.search("sol\t\n  fm", null)!!
        assertEquals(listOf("Sol FM"), result.items.map { (it as Radio).details.name })
        // Blank text asks nothing and finds nothing.
        assertTrue(SearchProvider.search("   ", null)!!.items.isEmpty())
        // Closing the server early makes the next request fail.
        server.close()
        assertNull(SearchProvider.search("jazz", null))
    }
}
