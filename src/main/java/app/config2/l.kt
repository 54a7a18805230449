package app.config2

import com.android.billingclient.api.PurchaseHistoryRecord

/** Answer of a purchase-history query: the result a and the records b (null on failure). */
class l(@JvmField val a: g_2, @JvmField val b: MutableList<PurchaseHistoryRecord>?)
