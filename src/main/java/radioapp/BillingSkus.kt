package radioapp

/** The store products whose purchase unlocks the app (no ads): the one "Buy" sells. */
object BillingSkus {
    @JvmStatic
    val skusForAppUnlock: ArrayList<String> = arrayListOf("pro_upgrade")
}
