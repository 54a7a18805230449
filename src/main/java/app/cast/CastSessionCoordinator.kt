package app.cast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import logging.Logger

/**
 * Follows the Cast sessions of a [CastPlayer] while it is in use; [stop] lets go of them.
 */
class CastSessionCoordinator(private val player: CastPlayer) : SessionManagerListener<CastSession> {
    private var started = false

    init {
        player.castContext?.let {
            it.sessionManager.addSessionManagerListener(this, CastSession::class.java)
            started = true
        }
    }

    fun stop() {
        if (!started) return
        player.castContext?.sessionManager?.removeSessionManagerListener(this, CastSession::class.java)
        started = false
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) = Logger.debug("Cast session started $sessionId")

    override fun onSessionEnded(session: CastSession, error: Int) = Logger.debug("Cast session ended ($error)")

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = Logger.debug("Cast session resumed")

    override fun onSessionSuspended(session: CastSession, reason: Int) = Logger.debug("Cast session suspended ($reason)")

    override fun onSessionStartFailed(session: CastSession, error: Int) = Logger.warn("Cast session failed to start ($error)")

    override fun onSessionResumeFailed(session: CastSession, error: Int) = Logger.warn("Cast session failed to resume ($error)")

    override fun onSessionStarting(session: CastSession) = Logger.debug("Cast session starting")

    override fun onSessionEnding(session: CastSession) = Logger.debug("Cast session ending")

    override fun onSessionResuming(session: CastSession, sessionId: String) = Logger.debug("Cast session resuming $sessionId")
}
