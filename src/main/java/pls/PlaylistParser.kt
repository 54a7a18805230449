package pls

import app.dispatch2.MediaParser

/**
 * PLS playlists ([playlist] with File1=..., File2=...), in the order of their numbers.
 */
class PlaylistParser : MediaParser() {
    override fun parse(content: String): List<String> =
        content.lines().map { it.trim() }
            .mapNotNull { line -> FILE.matchEntire(line)?.let { it.groupValues[1].toInt() to it.groupValues[2].trim() } }
            .sortedBy { it.first }.map { it.second }.filter { it.isNotEmpty() }

    private companion object {
        val FILE = Regex("(?i)file(\\d+)\\s*=(.*)")
    }
}
