package pager

import androidx.recyclerview.widget.RecyclerView
import app.ads.ContentProviderDatabaseDataSource

/** Renews the pager's page actions whenever its pages change (kind 1: data set observer). */
class PagerCallback(private val source: ContentProviderDatabaseDataSource, private val kind: Int) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        source.setupPagerAccessibility()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()

    override fun toString() = "PagerCallback($kind)"
}
