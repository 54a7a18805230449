package He

import java.net.URI

/** An absolute http(s) URL; [pathSegments] ends with "" when the path ends in "/". */
class C_2 internal constructor(
    @JvmField val scheme: String,
    @JvmField val host: String,
    @JvmField val port: Int,
    @JvmField val pathSegments: List<String>,
    private val text: String,
) {
    override fun toString(): String = text
    override fun equals(other: Any?): Boolean = other is C_2 && other.text == text
    override fun hashCode(): Int = text.hashCode()
}

/** Parses a URL, relative ones against a base; [build] builds it. */
class B_2 {
    private var parsed: URI? = null

    fun parse(base: C_2?, input: String): B_2 {
        val uri = if (base != null) URI(base.toString()).resolve(input.trim()) else URI(input.trim())
        val scheme = uri.scheme?.lowercase()
        require(scheme == "http" || scheme == "https") { "Expected URL scheme 'http' or 'https' but was '${uri.scheme}'" }
        require(!uri.host.isNullOrEmpty()) { "Invalid URL host: \"$input\"" }
        parsed = uri
        return this
    }

    fun build(): C_2 {
        val uri = checkNotNull(parsed) { "scheme == null" }
        val path = uri.rawPath.orEmpty().ifEmpty { "/" }
        val segments = path.substring(1).split('/')
        val port = if (uri.port != -1) uri.port else if (uri.scheme.equals("https", true)) 443 else 80
        return C_2(uri.scheme.lowercase(), uri.host.lowercase(), port, segments, uri.normalize().toString().let {
            if (uri.rawPath.isNullOrEmpty()) "$it/" else it
        })
    }
}

/** Makes calls for requests. */
interface j_2 {
    fun newCall(request: okhttp3.Request): okhttp3.Call
}

/** The default call factory: one OkHttp client. */
class J_2 : j_2 {
    private val client = okhttp3.OkHttpClient()
    override fun newCall(request: okhttp3.Request): okhttp3.Call = client.newCall(request)
}
