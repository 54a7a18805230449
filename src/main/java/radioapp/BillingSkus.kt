package radioapp

/** The store products whose purchase unlocks the app (no ads). */
object BillingSkus {
    @JvmStatic
    val skusForAppUnlock: ArrayList<String> = arrayListOf("app_unlock", "remove_ads")
}
