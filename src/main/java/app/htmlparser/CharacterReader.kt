package app.htmlparser

import java.io.Reader

/** The input of the tokeniser, read whole (in chunks of [bufferSize]) and consumed from the front. */
class CharacterReader(reader: Reader, bufferSize: Int) {
    private val input: String
    var pos = 0
        private set

    init {
        val out = StringBuilder()
        val buffer = CharArray(bufferSize)
        reader.use {
            while (true) {
                val read = it.read(buffer)
                if (read < 0) break
                out.append(buffer, 0, read)
            }
        }
        input = out.toString()
    }

    fun isEmpty(): Boolean = pos >= input.length

    fun current(): Char = input[pos]

    fun consume(): Char = input[pos++]

    /** The character [offset] places ahead, not consumed; null past the end. */
    fun charAt(offset: Int): Char? = input.getOrNull(pos + offset)

    fun consumeRest(): String = input.substring(pos).also { pos = input.length }

    fun advance(count: Int = 1) {
        pos = minOf(input.length, pos + count)
    }

    fun matches(text: String): Boolean = input.startsWith(text, pos)

    fun matchesIgnoreCase(text: String): Boolean = input.regionMatches(pos, text, 0, text.length, ignoreCase = true)

    /** Everything up to [end] (not consumed) or the end of input. */
    fun consumeTo(end: String): String {
        val at = input.indexOf(end, pos).let { if (it < 0) input.length else it }
        return input.substring(pos, at).also { pos = at }
    }

    /** Everything up to the first of [ends] (not consumed) or the end of input. */
    fun consumeToAny(vararg ends: Char): String {
        var at = pos
        while (at < input.length && input[at] !in ends) at++
        return input.substring(pos, at).also { pos = at }
    }

    /** Everything up to [end], ignoring case, or the end of input. */
    fun consumeToIgnoreCase(end: String): String {
        var at = pos
        while (at < input.length && !input.regionMatches(at, end, 0, end.length, ignoreCase = true)) at++
        return input.substring(pos, at).also { pos = at }
    }
}
