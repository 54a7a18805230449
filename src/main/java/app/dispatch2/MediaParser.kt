package app.dispatch2

import java.io.InputStream

/**
 * A station playlist format: reads a playlist and gives the stream URLs it lists, in order.
 */
abstract class MediaParser {
    abstract fun parse(content: String): List<String>

    fun parse(stream: InputStream): List<String> = parse(stream.bufferedReader().readText())
}
