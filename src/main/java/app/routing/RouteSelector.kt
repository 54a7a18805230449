package app.routing

import android.os.Bundle

/**
 * The kinds of playback routes (Cast devices, ...) the app looks for, by control category;
 * [bundle] carries them under "controlCategories".
 */
class RouteSelector(val controlCategories: List<String?>, val bundle: Bundle) {
    companion object {
        @JvmField
        val EMPTY = RouteSelector(emptyList(), Bundle())
    }
}
