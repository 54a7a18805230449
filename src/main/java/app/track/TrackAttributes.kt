package app.track

/**
 * One entry of a parsed playlist: its attributes by name ("uri", "track", "playable", ...), as
 * the playlist gave them.
 */
class TrackAttributes : LinkedHashMap<String, String>()
