package config

/** Fetches a config value, possibly blocking; run off the main thread. */
fun interface ConfigFetcher {
    fun fetch(): Any?
}
