package app.util2

/** Limits for the information elements kept from one Wi-Fi scan result; negative = no limit. */
data class WifiScanConfig(
    @JvmField val maxInformationElements: Int,
    @JvmField val maxInformationElementBytes: Int
)

/** One information element of a scan result, its bytes in Base64. */
data class WifiInformationElement(@JvmField val id: Int, @JvmField val idExt: Int, @JvmField val bytes: String) {
    override fun toString(): String = "{\"id\":$id,\"id_ext\":$idExt,\"bytes\":\"$bytes\"}"
}

/** The elements of a scan as stored with a result (a JSON array text), null when none were read. */
data class WifiInformationElementsData(@JvmField val informationElements: String?) {
    companion object {
        @JvmStatic
        fun of(elements: List<WifiInformationElement>): WifiInformationElementsData =
            WifiInformationElementsData(if (elements.isEmpty()) null else elements.joinToString(",", "[", "]"))
    }
}

/** Result of a traceroute task. */
data class TracerouteResult(
    @JvmField val time: Long,
    @JvmField val traceroute: Any?,
    @JvmField val events: Any?,
    @JvmField val endpoint: String?,
    @JvmField val ipAddress: String?
)
