package session

import playback.SubtitleSession

/** How a playlist session starts. */
enum class SessionMode { DEFAULT, LIVE }

/** What a session knows from an earlier load. */
class SessionContext(@JvmField val previousUri: String?)

/** A playlist session in a mode, with the context of an earlier load if any. */
class DefaultSession(@JvmField val mode: SessionMode?, @JvmField val context: SessionContext?) : SubtitleSession {
    override fun isLive(): Boolean = mode == SessionMode.LIVE
}

/** Hands out playlist sessions. */
interface SessionFactory {
    fun createDefaultSession(): SubtitleSession
    fun createSession(mode: SessionMode?, context: SessionContext?): SubtitleSession
}
