package app.config2

import com.android.billingclient.api.Purchase

/** Answer of a purchases query: the result a and the purchases b. */
class m(@JvmField val a: g_2, @JvmField val b: MutableList<Purchase>)
