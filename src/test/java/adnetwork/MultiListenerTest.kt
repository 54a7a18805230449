/*
 * Checks two outputs of MultiListener under Robolectric: the log line written when AppHarbr blocks
 * an ad, and the device type reported on a television.
 */
package adnetwork

import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MultiListenerTest {

    @Test
    fun blockedBannerIsLoggedWithItsReasons() {
        MultiListener(1).onAdBlocked(null, "banner-unit", AdFormat.BANNER, arrayOf(AdBlockReason.NONE))
        // The log message must match exactly, unit id and reason names included.
        assertTrue(ShadowLog.getLogs().any { it.msg == "AppHarbr - onAdBlocked for: banner-unit, reason: NONE" })
    }

    @Test
    fun televisionIsReportedAsTv() {
        val app = RuntimeEnvironment.getApplication()
        // Declaring the television feature on the shadow package manager makes deviceType return
        // "tv".
        shadowOf(app.packageManager).setSystemFeature("android.hardware.type.television", true)
        assertEquals("tv", MultiListener(0).deviceType(app))
    }
}
