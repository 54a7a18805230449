/*
 * Checks how AppConfigManager turns remote config values into grid, ad, splash and location-popup
 * settings. The values come from the shared RemoteConfig singleton, which is fed through
 * setFetchedValues and then fetchAndActivate. Because the singleton outlives each test, clear()
 * activates an empty map afterwards so the next test starts from defaults.
 */
package app.config

import config.RemoteConfigManager
import layout.DefaultStyles
import locationpopup.LocationPopupSettings
import locationpopup.PopupLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import remoteconfig.RemoteConfig

@RunWith(RobolectricTestRunner::class)
class AppConfigManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val remote = RemoteConfig.getInstance()

    /**
     * Fetched values take effect only after fetchAndActivate, so both calls are needed before a
     * manager reads them.
     */
    private fun fetch(values: Map<String, String>) {
        remote.setFetchedValues(values)
        remote.fetchAndActivate()
    }

    @After
    fun clear() = fetch(emptyMap())

    @Test
    fun phoneWithoutRemoteValuesKeepsPhoneStyles() {
        val manager = AppConfigManager(app, RemoteConfigManager.getInstance())
        // No remote values: grid four and the player MREC are on, the one-hour splash is off.
        assertTrue(manager.isGridFour)
        assertTrue(manager.isPlayerDetailMrec)
        assertFalse(manager.isSplash1Hour)
        // With grid four on, a default phone screen still gets two columns, so the column count
        // also depends on the screen.
        assertEquals(2, manager.getGridSize())
        assertSame(DefaultStyles.banner, manager.bannerStyle)
        assertEquals(LocationPopupSettings.DEFAULT, AppConfigManager.getLocationPopupSettings())
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    fun wideTabletUsesFourColumnsOnlyWhileRemoteAllowsIt() {
        // With no remote value the 800dp-wide screen gets four columns. Once USE_GRID_FOUR is
        // fetched as false, a new manager gives three.
        assertEquals(4, AppConfigManager(app, RemoteConfigManager.getInstance()).getGridSize())
        fetch(mapOf("USE_GRID_FOUR" to "false"))
        assertEquals(3, AppConfigManager(app, RemoteConfigManager.getInstance()).getGridSize())
    }

    @Test
    fun unreadableSplashFlagFallsBackToOff() {
        fetch(mapOf("SPLASH_1_HOUR" to "sometimes"))
        // A value that is neither true nor false reads as off.
        assertFalse(AppConfigManager(app, RemoteConfigManager.getInstance()).isSplash1Hour)
    }

    @Test
    fun locationPopupSettingsComeFromRemoteJson() {
        fetch(mapOf("SHOW_LOCATION_POPUP_SETTINGS" to """{"popup_location": 1, "show_at_session": 3}"""))
        // The static getter reads the singleton directly. popup_location 1 maps to APP_START, and
        // show_at_session is taken as is.
        assertEquals(LocationPopupSettings(PopupLocation.APP_START, 3), AppConfigManager.getLocationPopupSettings())
        // An id no popup location has falls back to the default.
        fetch(mapOf("SHOW_LOCATION_POPUP_SETTINGS" to """{"popup_location": 9, "show_at_session": 3}"""))
        assertEquals(LocationPopupSettings.DEFAULT, AppConfigManager.getLocationPopupSettings())
    }
}
