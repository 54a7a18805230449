package app.tabs

/** One home tab: its type (the key screens ask for) and the name shown for it. */
class MediaRepository(val type: String, val name: String)
