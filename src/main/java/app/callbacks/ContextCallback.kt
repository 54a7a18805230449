package app.callbacks

import android.content.Context
import app.ui.list.HomeTabFragment

/**
 * A screen's handling of new list content (kind 8: a home tab): the stations go into the tab's
 * list, which is laid out for [context]. Once the tab released its list nothing happens.
 */
internal class ContextCallback(private val kind: Int, private val fragment: HomeTabFragment, private val context: Context) : (List<Any>?) -> Unit {
    override fun invoke(stations: List<Any>?) {
        val adapter = fragment.adapter ?: return
        adapter.submitStations(context, stations ?: emptyList())
    }
}
