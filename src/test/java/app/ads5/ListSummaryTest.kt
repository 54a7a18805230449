/*
 * Checks AdsHelper.provideSummary on a ListPreference: a chosen value shows the label at the
 * matching position in entries, and no choice shows a string resource.
 */
package app.ads5

import androidx.preference.ListPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListSummaryTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * entries and entryValues are parallel arrays, so value "high" at index 1 maps to label
     * "High".
     */
    private fun listPreference() = ListPreference(context).apply {
        entries = arrayOf("Low", "High")
        entryValues = arrayOf("low", "high")
    }

    @Test
    fun chosenEntryIsTheSummary() {
        val preference = listPreference().apply { value = "high" }
        assertEquals("High", AdsHelper(0).provideSummary(preference))
    }

    @Test
    fun noChoiceShowsNotSet() {
        // With no value set, the summary is the string resource text rather than an empty string.
        assertEquals(context.getString(2132018087), AdsHelper(0).provideSummary(listPreference()))
    }
}
