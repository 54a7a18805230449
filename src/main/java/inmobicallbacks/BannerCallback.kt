package inmobicallbacks

/** What a banner tells its host once a load ended. */
fun interface BannerCallback {
    fun onBannerLoadFinished(filled: Boolean)
}
