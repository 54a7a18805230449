/*
 * Registers itself with the session manager at construction when a CastContext exists; stop()
 * removes it. Started and resumed sessions call connected, ended sessions call ended, and every
 * other callback only logs.
 */
package app.cast

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import logging.Logger

/**
 * Follows the Cast sessions of [castContext] (a [CastPlayer]'s while it is in use, the playback
 * service's while it runs) until [stop]; [connected] and [ended] hear when a session is connected
 * and when it ends.
 */
class CastSessionCoordinator(
    private val castContext: CastContext?,
    private val connected: (() -> Unit)? = null,
    private val ended: (() -> Unit)? = null,
) : SessionManagerListener<CastSession> {
    /**
     * True only between registration and stop(). It makes repeated stop() calls no-ops and skips
     * removal when no listener was added.
     */
    private var started = false

    init {
        castContext?.let {
            it.sessionManager.addSessionManagerListener(this, CastSession::class.java)
            started = true
        }
    }

    fun stop() {
        if (!started) return
        castContext?.sessionManager?.removeSessionManagerListener(this, CastSession::class.java)
        started = false
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        Logger.debug("Cast session started $sessionId")
        connected?.invoke()
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        Logger.debug("Cast session ended ($error)")
        ended?.invoke()
    }

    /**
     * A resumed session counts as connected too, so callers get the same signal as for a fresh
     * start.
     */
    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        Logger.debug("Cast session resumed")
        connected?.invoke()
    }

    /**
     * Suspension does not call ended, since the session may still resume.
     */
    override fun onSessionSuspended(session: CastSession, reason: Int) = Logger.debug("Cast session suspended ($reason)")

    /**
     * A failed start reaches neither callback, so the caller's state stays as it was.
     */
    override fun onSessionStartFailed(session: CastSession, error: Int) = Logger.warn("Cast session failed to start ($error)")

    override fun onSessionResumeFailed(session: CastSession, error: Int) = Logger.warn("Cast session failed to resume ($error)")

    override fun onSessionStarting(session: CastSession) = Logger.debug("Cast session starting")

    override fun onSessionEnding(session: CastSession) = Logger.debug("Cast session ending")

    override fun onSessionResuming(session: CastSession, sessionId: String) = Logger.debug("Cast session resuming $sessionId")
}
