package playlist

import loading.SubtitleSession

typealias SessionMode = MultivariantPlaylist
typealias SessionContext = MediaPlaylist

/** Hands out manifest parsers: one for the first load, one for a media playlist after a known one. */
interface SessionFactory {
    fun createMediaPeriodQueue(): SubtitleSession
    fun createPeriod(playlist: SessionMode, previous: SessionContext): SubtitleSession
}
