package b3

import app.config2.g_2
import app.config2.l
import com.android.billingclient.api.PurchaseHistoryRecord

/** Listener of a purchase-history query: completes c with the answer. */
class d_2(val kind: Int) {

    @JvmField
    var c: kotlinx.coroutines.CompletableDeferred<Any?>? = null

    fun y(result: g_2?, records: List<PurchaseHistoryRecord>?) {
        c?.complete(l(result ?: app.config2.w_2.l, records?.toMutableList()))
    }
}
