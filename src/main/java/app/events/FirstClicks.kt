package app.events

import android.os.Bundle
import analytics.AnalyticsEvents
import analytics.AnalyticsManager
import trackers.AnalyticsTracker

/** A click on a top-list row in the first session: the row's layout and its place (1 = first). */
sealed class FirstClickEvent(val name: String, val position: Int)

/** A click on a tile (the grid layout). */
class MediaItemClickEvent(position: Int) : FirstClickEvent("FIRST_SESSION_TOP_TILE_CLICK", position)

/** A click on a button row (the list layout). */
class AlternateItemClickEvent(position: Int) : FirstClickEvent("FIRST_SESSION_TOP_BUTTON_CLICK", position)

/**
 * Logs how users pick their first stations: which top-list rows the first session clicks.
 * [context] is where the events go: the app's analytics trackers.
 */
interface FirstClickTracker {
    val context: List<AnalyticsTracker> get() = AnalyticsManager.instance.eventLogger

    fun track(event: FirstClickEvent) {
        val params = Bundle()
        params.putInt("position", event.position)
        AnalyticsEvents.logEvent(params, event.name, context)
    }
}
