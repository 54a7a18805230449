/*
 * Loads the regions list from a local stub backend through the view model and repository. It then
 * binds one row with the adapter and checks the name and the formatted station count that the row
 * shows.
 */
package app.regions

import android.os.Looper
import android.widget.FrameLayout
import api.ApiProvider
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.R
import model.RegionData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.RegionsRepository
import stubserver.BackendStubServer
import uistate.Loading

@RunWith(RobolectricTestRunner::class)
class RegionsListTest {
    private val server = BackendStubServer.start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.close()

    @Test
    fun regionsLoadAndShowTheirStationCount() {
        ApiSettings.baseUrl = server.baseUrl()
        ApiSettings.countryCode = "ES"
        val viewModel = RegionsViewModel(RegionsRepository(ApiProvider.instance))
        // Loading is set at once, before the result arrives from the IO thread.
        assertSame(Loading, viewModel.regions.value)
        // Polls up to 100 times, 20 ms apart, about two seconds in all. Each round idles the main
        // looper so that a value posted from the IO thread is delivered.
        var regions: Any? = Loading
        for (attempt in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            regions = viewModel.regions.value
            if (regions !== Loading) break
            Thread.sleep(20)
        }
        @Suppress("UNCHECKED_CAST")
        val list = regions as List<RegionData>
        assertEquals(listOf("Andalusia", "Catalonia", "Madrid"), list.map { it.name })

        val adapter = RegionsAdapter().apply {
            this.regions = list
            listener = {}
        }
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        // Position 2 is Madrid, the third name the stub returns.
        adapter.onBindViewHolder(holder, 2)
        assertEquals("Madrid", holder.binding.nameText.text.toString())
        val madridCount = list[2].stationCount.toString()
        // The count is passed to the string resource as text, so the expected line is built the
        // same way.
        assertEquals(context.getString(R.string.region_station_count, madridCount), holder.binding.countText.text.toString())
    }
}
