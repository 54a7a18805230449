package holders

import icy.IcyTitleSink

/**
 * What the screen side hands to a player: where errors go and where the stream title goes.
 */
class PlayerUiHolder(
    var errorReporter: ErrorReporter? = null,
    var streamInfoHolder: StreamInfoHolder? = null,
) {
    fun interface ErrorReporter {
        /** [what] is the player's error code, [source] says which player failed ("LOCAL", "REMOTE"). */
        fun report(what: Int, extra: Int, source: String)
    }

    class StreamInfoHolder(val sink: IcyTitleSink)
}
