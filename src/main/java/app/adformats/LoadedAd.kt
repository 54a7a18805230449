package app.adformats

/** An ad that finished loading, kept until shown: its format and when it loaded. */
class LoadedAd(val format: String, val loadedAtMillis: Long = System.currentTimeMillis())
