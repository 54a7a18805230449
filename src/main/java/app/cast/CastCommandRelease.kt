package app.cast

/** Ends the Cast session; kind 1 also stops the receiver app. */
class CastCommandRelease(private val player: CastPlayer, private val kind: Int) : Runnable {
    override fun run() {
        player.castContext?.sessionManager?.endCurrentSession(kind == 1)
    }
}
