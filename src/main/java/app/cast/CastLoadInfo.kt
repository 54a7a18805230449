package app.cast

/** What a Cast receiver needs to load and show a stream. */
data class CastLoadInfo(val streamUrl: String, val title: String, val subtitle: String, val imageUrl: String)
