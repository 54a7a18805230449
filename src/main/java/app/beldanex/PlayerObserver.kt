package app.beldanex

import app.ui.list.HomeTabFragment

/**
 * A screen's purchase listener (kind 4: a home tab): a changed unlock state redraws the rows,
 * whose favourite buttons depend on it.
 */
internal class PlayerObserver(private val fragment: HomeTabFragment, kind: Int) : PurchaseUpdateListener(fragment, kind) {
    override fun onPurchasesUpdated(unlocked: Boolean) {
        fragment.adapter?.refreshAll()
    }
}
