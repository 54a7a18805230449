package events

/** Told about interstitial show decisions. */
interface EventHandler {
    /** A show was due but the interstitial manager was stopped. */
    fun onShowSkipped()
}
