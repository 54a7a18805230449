package analytics

import android.os.Bundle
import main.ItemSelection
import trackers.AnalyticsTracker
import java.util.Locale

/**
 * Fans analytics out to every tracker. Screens hand its tracker list to the event helpers under
 * the name they know it by (tracker, analytics, client, eventLogger, analyticsContext).
 */
class AnalyticsManager(val trackers: List<AnalyticsTracker>) {

    val tracker: List<AnalyticsTracker> get() = trackers
    val analytics: List<AnalyticsTracker> get() = trackers
    val client: List<AnalyticsTracker> get() = trackers
    val eventLogger: List<AnalyticsTracker> get() = trackers
    val analyticsContext: List<AnalyticsTracker> get() = trackers

    /** The user picked a region from the regions list. */
    fun systemSelectedRegion(regionId: String) {
        AnalyticsEvents.logEvent(Bundle().apply { putString("region_id", regionId) }, "V2_SELECTED_REGION", trackers)
    }

    /** The user opened the app from the suggestions notification, on the item at [position] (1..4). */
    fun clickedSuggestionItem(position: Int) {
        AnalyticsEvents.logEvent(Bundle().apply { putInt("position", position) }, "NOTIF_SUGGESTED_CLICK_ITEM", trackers)
    }

    /** The user saw [screen] (e.g. "HOMETAB:RECENTS") after picking a row from [selection]'s list. */
    fun trackScreen(selection: ItemSelection, screen: String) {
        AnalyticsEvents.logEvent(Bundle().apply { putString("screen_name", screen); putString("source", selection.source) }, "SCREEN_VIEW", trackers)
    }

    /** The user tapped a station of a region's list. */
    fun systemClickedStationItem(stationId: String, regionId: String, regionName: String) {
        val params = Bundle().apply {
            putString("station_id", stationId)
            putString("region_id", regionId)
            putString("region_name", regionName)
        }
        AnalyticsEvents.logEvent(params, "V2_CLICKED_REGION_STATION", trackers)
    }

    /** The user made a station or podcast a favourite. */
    fun logFavoriteAdded() {
        AnalyticsEvents.logEvent(null, "FAVORITE_ADDED", trackers)
    }

    init {
        // The latest manager (the application makes one at start) is the one screens reach.
        instance = this
    }

    /** Logs a one-time world-list event to every tracker. */
    fun track(event: WorldListOpened) = AnalyticsEvents.logEvent(null, event.eventName, trackers)

    companion object {
        @JvmStatic
        lateinit var instance: AnalyticsManager
            private set

        /** [instance], under the name some screens use. */
        @JvmStatic
        @JvmName("currentInstance")
        fun getInstance(): AnalyticsManager = instance

        /** A rate as a user-property value with two decimals, e.g. 2.5f -> "2.50". */
        @JvmStatic
        fun formatRate(rate: Float): String = String.format(Locale.US, "%.2f", rate)
    }
}
