package app.ads.interstitial

/** Where a slot stands; InterstitialManager.tryLoad branches on this declaration order. */
enum class SlotState { IDLE, LOADING, LOADED, LOAD_ERROR }

/** Why a show was asked for; None means no show is waiting for an ad to load. */
enum class ShowOrigin { None, Interaction, Background }

/** One interstitial config's load state inside InterstitialManager. */
class InterstitialSlot(val name: String) {
    var state = SlotState.IDLE
    var adapter: InterstitialAdapter? = null
    var priority = 0
    var loadAttempts = 0
    var lastAttemptAt = 0L
    var loadedAt: Long? = null

    /** Forgets the loaded ad and the attempt count, so the next load starts over. */
    fun reset() {
        state = SlotState.IDLE
        adapter = null
        loadAttempts = 0
        lastAttemptAt = 0L
        loadedAt = null
    }
}

/** An interstitial loader a slot can hold; AdapterFactory makes them. */
interface InterstitialAdapter
