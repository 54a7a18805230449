/*
 * Loads remote-config flags into fields when constructed (init runs loadFlags) and picks grid and
 * ad layout styles from them. Every style and grid getter checks isTablet() and isGridFour on each
 * call, so window metrics are measured again each time. Each flag is read the same way: a value
 * whose source is neither 1 nor 2 gets a fixed default, and a value from source 1 or 2 is parsed,
 * with a parse failure giving false or ConsentConfig.DEFAULT. The companion's location-popup
 * reader is static and reads its own key on its own.
 */
package app.config

import com.tordato.beldanex.R
import android.app.Application
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import consentconfig.ConsentConfig
import handlers.MultiHandler
import layout.AdStyle
import layout.DefaultStyles
import layout.PlacementStyle
import locationpopup.LocationPopupSettings
import locationpopup.PopupLocation
import model.Parsers
import org.json.JSONObject
import config.RemoteConfigManager
import remoteconfig.RemoteConfig

class AppConfigManager(
    val application: Application,
    remoteConfigManager: RemoteConfigManager
) {
    /**
     * Set by loadFlags; together with isTablet() it switches the grid to 4 columns and all three
     * styles to MultiHandler instances.
     */
    var isGridFour = false

    var isPlayerDetailMrec = false

    var consentConfig: ConsentConfig = ConsentConfig.DEFAULT

    var isSplash1Hour = false

    init {
        loadFlags()
    }

    /**
     * The three style getters share the same tablet-and-grid-four condition and differ only in the
     * MultiHandler argument: 7 here, 6 for adStyle and 8 for bannerStyle.
     */
    fun getInterstitialStyle(): PlacementStyle =
        if (isTablet() && isGridFour) {
            MultiHandler(7)
        } else {
            DefaultStyles.interstitial
        }

    val adStyle: AdStyle
        get() = if (isTablet() && isGridFour) {
                MultiHandler(6)
            } else {
                DefaultStyles.ad
            }

    val bannerStyle: PlacementStyle
        get() = if (isTablet() && isGridFour) {
                MultiHandler(8)
            } else {
                DefaultStyles.banner
            }

    /**
     * Example: on a tablet with isGridFour false, the column count comes from the
     * station_grid_columns resource, the same value isTablet() requires to be 3.
     */
    fun getGridSize(): Int = if (isTablet() && isGridFour) {
                4
            } else {
                application.resources.getInteger(R.integer.station_grid_columns)
            }

    // A tablet layout counts only when the window is at least 330dp wide
    fun isTablet(): Boolean {
        // Only a layout whose resource column count is exactly 3 can qualify, and any other count
        // returns false without measuring the window.
        if (application.resources.getInteger(R.integer.station_grid_columns) != 3) {
            return false
        }
        val manager = application.getSystemService("window") as WindowManager
        val density = application.resources.displayMetrics.density
        // API 30 and above measure the current window bounds, while older versions use the
        // display's real size. Example: 1080 px at density 3.0 is 360 dp, so true; 900 px at 3.0
        // is 300 dp, so false.
        return if (Build.VERSION.SDK_INT >= 30) {
            val bounds: Rect = manager.currentWindowMetrics.bounds
            bounds.width() / density >= 330
        } else {
            val point = Point()
            manager.defaultDisplay.getRealSize(point)
            point.x / density >= 330
        }
    }

    fun loadFlags() {
        getLocationPopupSettings()

        val gridFourValue = RemoteConfig.getInstance().values.getValue("USE_GRID_FOUR")
        // Any source other than 1 or 2 turns the flag on whatever the value holds. Only a value
        // from source 1 or 2 is parsed, and one that cannot be read as a boolean gives false.
        isGridFour = if (gridFourValue.source != 1 && gridFourValue.source != 2) {
            true
        } else {
            runCatching { gridFourValue.asBoolean() }.getOrDefault(false)
        }

        val mrecValue = RemoteConfig.getInstance().values.getValue("ENABLE_PLAYER_DETAIL_MREC")
        // Uses the same default-on rule as USE_GRID_FOUR.
        isPlayerDetailMrec = if (mrecValue.source != 1 && mrecValue.source != 2) {
            true
        } else {
            runCatching { mrecValue.asBoolean() }.getOrDefault(false)
        }

        val splashValue = RemoteConfig.getInstance().values.getValue("SPLASH_1_HOUR")
        // Unlike the other flags, the splash flag defaults to false, as does a value that cannot
        // be read as a boolean.
        isSplash1Hour = if (splashValue.source != 1 && splashValue.source != 2) {
            false
        } else {
            runCatching { splashValue.asBoolean() }.getOrDefault(false)
        }

        val consentValue = RemoteConfig.getInstance().values.getValue("CONSENT_CONFIGURATION")
        // The consent JSON is parsed only for source 1 or 2. Any parse exception falls back to
        // DEFAULT, so consentConfig always ends up with a value.
        consentConfig = if (consentValue.source == 1 || consentValue.source == 2) {
            runCatching { Parsers.parseConsent(consentValue.asString()) }
                .getOrDefault(ConsentConfig.DEFAULT)
        } else {
            ConsentConfig.DEFAULT
        }
    }

    companion object {
        /**
         * Exposed as a static method, so it can be called without an instance or loaded flags.
         */
        @JvmStatic
        fun getLocationPopupSettings(): LocationPopupSettings {
            val value = RemoteConfig.getInstance().values.getValue("SHOW_LOCATION_POPUP_SETTINGS")
            if (value.source != 1 && value.source != 2) {
                return LocationPopupSettings.DEFAULT
            }
            // Any failure gives DEFAULT: bad JSON, a missing or non-integer key, or no
            // PopupLocation with a matching id, because first() throws. Example:
            // {"popup_location":2,"show_at_session":3} gives the location with id 2 and session 3.
            return runCatching {
                val jSON = JSONObject(value.asString())
                val location = jSON.getInt("popup_location")
                val session = jSON.getInt("show_at_session")
                val popupSetting =
                    PopupLocation.values().first { it.id == location }
                LocationPopupSettings(popupSetting, session)
            }.getOrDefault(LocationPopupSettings.DEFAULT)
        }
    }
}
