package protocol

/**
 * Picks the data source for a URL scheme.
 */
object ProtocolResolver {
    @JvmStatic
    fun createDataSource(protocol: String): BaseDataSource =
        when (protocol.lowercase()) {
            "http", "https" -> HttpDataSource()
            else -> UrlDataSource()
        }
}
