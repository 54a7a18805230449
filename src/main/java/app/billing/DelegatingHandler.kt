package app.billing

import app.util.HelperUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import app.model.SubtitleProvider
import app.subtitles.SubtitleProviderFactory
import app.ui.list.HomeTabFragment
import events.EventSerializer
import java.lang.ref.WeakReference
import media.PlaybackController
import media.PlaybackListener

/**
 * Purchase updates from the store (kind 0): when the update is OK, every listener of the billing
 * manager is told whether a completed purchase holds an unlock SKU. Pending purchases don't count.
 * Kind 21: a home tab's playback listener (the tab held weakly): its list marks what plays.
 * Kind 23: hands a tab's store the subtitle providers of its rows.
 */
class DelegatingHandler(private val target: Any?, private val kind: Int) : PurchasesUpdatedListener, PlaybackListener {

    /** A handler of a kind that needs no target (kind 19: the location runtime's own). */
    constructor(kind: Int) : this(null, kind)

    /** A handler whose use-case work runs on [executor] (a background pool, the main thread). */
    constructor(executor: java.util.concurrent.Executor) : this(executor, EXECUTOR)

    /** A handler that makes the rows' subtitle providers (kind 23). */
    constructor(factory: SubtitleProviderFactory) : this(factory, SUBTITLES)

    /** A new provider, without remembered texts. */
    fun subtitleProvider(): SubtitleProvider = SubtitleProviderFactory.create()

    override fun onPlaybackChanged(controller: PlaybackController) {
        val fragment = (target as WeakReference<*>).get() as HomeTabFragment? ?: return
        fragment.adapter?.updateSelection(
            HelperUtils.isPlaybackActive(controller.getPlaybackState()),
            EventSerializer.fromMetadata(controller.getMetadata())
        )
    }

    /** Where the work of an executor handler runs. */
    val executor: java.util.concurrent.Executor get() = target as java.util.concurrent.Executor

    private val manager: BillingManager get() = target as BillingManager

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return
        val unlocked = purchases.any { purchase ->
            purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                purchase.products.any { it in manager.unlockSkus }
        }
        for (listener in manager.listeners.toList()) {
            listener.onPurchasesUpdated(unlocked)
        }
    }

    companion object {
        const val EXECUTOR = 22
        const val SUBTITLES = 23
    }
}
