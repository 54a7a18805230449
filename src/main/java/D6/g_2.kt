package D6

import java.net.URL

/** A URL to load an image from, kept as text until it is used. */
class g_2(val url: String) {
    fun toURL(): URL = URL(url)

    override fun equals(other: Any?): Boolean = other is g_2 && other.url == url

    override fun hashCode(): Int = url.hashCode()
}
