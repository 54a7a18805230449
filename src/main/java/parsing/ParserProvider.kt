package parsing

import loading.StreamParser

/** Hands out a parser for a loader. */
interface ParserProvider {
    fun createParser(): StreamParser
}
