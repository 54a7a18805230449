package endpoint

/** A server to connect to: its host and the scheme that decides the default port. */
class Endpoint(@JvmField val host: String, @JvmField val scheme: Scheme) {
    enum class Scheme { HTTPS, HTTP }
}
