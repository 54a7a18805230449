/*
 * Drives BannerRotator on a real Robolectric activity. Each test builds a rotator over a list of
 * banner unit ids and starts it into a FrameLayout set as the activity's content view. It then
 * idles the main looper so queued ad work runs before the assertions. The tests cover moving past
 * a failing unit, hiding the container when a whole pass fails, and restarting at the first unit
 * after a refresh.
 */
package adbanner

import adconfig.AdConfig
import adfactory.BannerFactory
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import consent.ConsentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import remoteconfig.DynamicParameters
import revenue.PaidEventListener
import usecase.AdUseCase

@RunWith(RobolectricTestRunner::class)
class BannerRotatorTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val container = FrameLayout(activity).also { activity.setContentView(it) }

    /**
     * Each id becomes an AdConfig named by its index; for example, ("a", "b") gives banner0 with a
     * and banner1 with b.
     */
    private fun rotator(vararg unitIds: String) =
        rotator(BannerFactory(unitIds.mapIndexed { i, id -> AdConfig("banner$i", id) }, false, false))

    /**
     * A fixed refresh interval of 60_000 and a paid-event listener that ignores every event keep
     * the rotator away from remote config and revenue reporting.
     */
    private fun rotator(factory: BannerFactory) = BannerRotator(
        "banner",
        factory,
        object : DynamicParameters { override fun bannerRefreshInterval() = 60_000L },
        ConsentManager(activity.application),
        object : PaidEventListener { override fun onPaidEvent(value: AdValue, format: String) {} },
    )

    @Test
    fun failedUnitGivesWayToTheNextOne() {
        rotator("", "unit-2").start(activity, container)
        // Idling runs the main-looper tasks that are due, so the loads started by start settle
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        val shown = container.getChildAt(0) as AdView
        assertEquals("unit-2", shown.adUnitId)
        assertEquals(View.VISIBLE, container.visibility)
    }

    @Test
    fun failedPassHidesTheContainer() {
        val rotator = rotator("", "")
        rotator.start(activity, container)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, container.visibility)
        // Two units failing in one pass are expected to count as a single failed attempt.
        assertEquals(1, rotator.failedAttempts)
    }

    @Test
    fun refreshThatDropsUnitsMidPassStartsAgainAtTheFirstUnit() {
        var ids = listOf("", "unit-2")
        // The lambda reads ids on every call, so reassigning ids and then calling refresh changes
        // the units the rotator sees in the middle of its pass.
        val useCase = AdUseCase(activity.application, { f -> ids.map { AdConfig(f, it) } }, false)
        rotator(useCase.bannerUnits).start(activity, container)
        ids = listOf("unit-2")
        useCase.refresh()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("unit-2", (container.getChildAt(0) as AdView).adUnitId)
    }
}
