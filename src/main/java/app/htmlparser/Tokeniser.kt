package app.htmlparser

import app.tokens.Token

/**
 * Splits the input into tokens. Characters gather in [charsBuilder] (or [charsString]) until a
 * tag, comment or the end is emitted into [emitPending]; the reader takes the characters first.
 */
class Tokeniser(val reader: CharacterReader, val errors: ParseErrorList) {
    var state: TokeniserState = TokeniserState.Data
    var isEmitPending = false
    val charsBuilder = StringBuilder()
    val charToken = CharacterToken()
    var charsString: String? = null
    var emitPending: Token = EofToken()

    /** The name of the last start tag: raw text runs until its end tag. */
    var lastStartTag: String? = null

    fun emit(token: Token) {
        check(!isEmitPending) { "There is an unread token pending" }
        emitPending = token
        isEmitPending = true
        if (token is StartTagToken) lastStartTag = token.data
    }

    fun emit(chars: String) {
        if (chars.isEmpty()) return
        val pending = charsString
        if (pending == null && charsBuilder.isEmpty()) {
            charsString = chars
        } else {
            if (pending != null) {
                charsBuilder.append(pending)
                charsString = null
            }
            charsBuilder.append(chars)
        }
    }

    fun error(message: String) = errors.error(reader.pos, message)
}
