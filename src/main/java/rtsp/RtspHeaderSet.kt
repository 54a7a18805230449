package rtsp

import app.beldanex.handlers.MultiTypeHandler
import app.zalretix.MultiHolder

/** The headers of an RTSP message, frozen from a header builder (a MultiHolder of kind 12). */
class RtspHeaderSet(builder: MultiHolder) {
    /** Each standard header name with its values, in the order they were added. */
    @JvmField
    val headers = (builder.payload as MultiTypeHandler).build()

    companion object {
        /** The RTSP headers (RFC 2326 and 7826) under their standard spelling. */
        private val STANDARD_NAMES = listOf(
            "Accept", "Allow", "Authorization", "Bandwidth", "Blocksize", "Cache-Control", "Connection",
            "Content-Base", "Content-Encoding", "Content-Language", "Content-Length", "Content-Location",
            "Content-Type", "CSeq", "Date", "Expires", "Location", "Proxy-Authenticate", "Proxy-Require",
            "Public", "Range", "RTP-Info", "RTCP-Interval", "Scale", "Session", "Speed", "Supported",
            "Timestamp", "Transport", "User-Agent", "Via", "WWW-Authenticate",
        ).associateBy { it.lowercase() }

        /** [name] in its standard spelling when it is a known header ("cseq" -> "CSeq"), else as given. */
        @JvmStatic
        fun standardName(name: String): String = STANDARD_NAMES[name.lowercase()] ?: name
    }
}
