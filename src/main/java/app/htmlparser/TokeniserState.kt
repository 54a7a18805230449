/*
 * Turns the input into tokens one read call at a time: the tokeniser calls its current state's
 * read, which takes input from the reader and emits through the tokeniser. Data dispatches on '<'
 * to readMarkup, which builds comment, doctype, end and start tags, and sends other text through
 * decode. The three raw states share readRaw, which reads up to the end tag named by the
 * tokeniser's lastStartTag and then sets the state back to Data, so that end tag is read there as
 * an ordinary one.
 */
package app.htmlparser

/**
 * The tokeniser's states: Data reads text, tags and comments; Rcdata (title, textarea) reads text
 * with character references up to its end tag; Rawtext and ScriptData read it as it stands.
 */
enum class TokeniserState {
    Data {
        override fun read(t: Tokeniser, r: CharacterReader) {
            when {
                r.isEmpty() -> t.emit(EofToken())
                r.current() == '<' -> readMarkup(t, r)
                else -> t.emit(decode(r.consumeToAny('<')))
            }
        }
    },
    Rcdata {
        override fun read(t: Tokeniser, r: CharacterReader) = readRaw(t, r, true)
    },
    Rawtext {
        override fun read(t: Tokeniser, r: CharacterReader) = readRaw(t, r, false)
    },
    ScriptData {
        override fun read(t: Tokeniser, r: CharacterReader) = readRaw(t, r, false)
    };

    abstract fun read(t: Tokeniser, r: CharacterReader)

    companion object {
        private val ENTITIES = mapOf("amp" to "&", "lt" to "<", "gt" to ">", "quot" to "\"", "apos" to "'", "nbsp" to "\u00A0")
        private val REFERENCE = Regex("&(#[xX][0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);")

        /** Text up to the end tag of the last start tag (all of it without one); then back to Data. */
        private fun readRaw(t: Tokeniser, r: CharacterReader, references: Boolean) {
            // With no start tag seen yet, end stays null and the raw state takes all remaining
            // input as text.
            val end = t.lastStartTag?.let { "</$it" }
            val text = if (end == null) r.consumeRest() else r.consumeToIgnoreCase(end)
            t.emit(if (references) decode(text) else text)
            t.state = Data
            // At the end of input EOF is emitted in this same call, after the text.
            if (r.isEmpty()) t.emit(EofToken())
        }

        private fun readMarkup(t: Tokeniser, r: CharacterReader) {
            when {
                r.matches("<!--") -> {
                    r.advance(4)
                    val comment = CommentToken()
                    comment.data = r.consumeTo("-->")
                    // An unclosed comment records an error at the reader's position but is still
                    // emitted, holding all the text to the end.
                    if (r.isEmpty()) t.error("Unclosed comment") else r.advance(3)
                    t.emit(comment)
                }
                // Any other "<!" or "<?" construct becomes a DoctypeToken holding its trimmed text
                // up to '>'.
                r.matches("<!") || r.matches("<?") -> {
                    r.advance(2)
                    val doctype = DoctypeToken()
                    doctype.data = r.consumeToAny('>').trim()
                    r.advance()
                    t.emit(doctype)
                }
                // A letter must follow "</": "</ x" falls through to the last branch, and its '<'
                // becomes plain text.
                r.matches("</") && isLetterAt(r, 2) -> {
                    r.advance(2)
                    val end = EndTagToken()
                    end.data = r.consumeToAny('>', ' ', '\t', '\n', '\r', '\u000C', '/').lowercase()
                    // Anything after an end tag's name, attributes included, is skipped up to and
                    // past '>'.
                    r.consumeToAny('>')
                    r.advance()
                    t.emit(end)
                }
                isLetterAt(r, 1) -> {
                    r.advance()
                    t.emit(readStartTag(t, r))
                }
                else -> {
                    r.advance()
                    t.emit("<")
                }
            }
        }

        private fun isLetterAt(r: CharacterReader, offset: Int): Boolean = r.charAt(offset)?.isLetter() == true

        private fun readStartTag(t: Tokeniser, r: CharacterReader): StartTagToken {
            val tag = StartTagToken()
            tag.data = r.consumeToAny('>', ' ', '\t', '\n', '\r', '\u000C', '/').lowercase()
            while (!r.isEmpty()) {
                val c = r.current()
                when {
                    c == '>' -> { r.advance(); return tag }
                    // A '/' counts as self-closing only when '>' follows directly; the next turn
                    // of the loop then sees that '>' and returns.
                    c == '/' -> { r.advance(); if (!r.isEmpty() && r.current() == '>') { tag.selfClosing = true } }
                    c.isWhitespace() -> r.advance()
                    else -> {
                        val name = r.consumeToAny('=', '>', ' ', '\t', '\n', '\r', '\u000C', '/').lowercase()
                        var value = ""
                        if (!r.isEmpty() && r.current() == '=') {
                            r.advance()
                            value = when {
                                r.isEmpty() -> ""
                                r.current() == '"' || r.current() == '\'' -> {
                                    val quote = r.consume()
                                    r.consumeToAny(quote).also { r.advance() }
                                }
                                else -> r.consumeToAny('>', ' ', '\t', '\n', '\r', '\u000C')
                            }
                        }
                        // The first of repeated attributes wins: <a href="x" href=y> keeps href=x;
                        // a name without '=' gets an empty value.
                        if (name.isNotEmpty() && name !in tag.attributes) tag.attributes[name] = decode(value)
                    }
                }
            }
            // At end of input without '>' the tag is still returned, after an error is recorded.
            t.error("Unclosed tag <${tag.data}>")
            return tag
        }

        /** Replaces character references (&amp;, &#38;, &#x26;) by their characters; unknown ones stay. */
        @JvmStatic
        fun decode(text: String): String {
            if ('&' !in text) return text
            // Example: "a &amp; &#38; &#x26; &copy;" gives "a & & & &copy;", since copy is not in
            // ENTITIES; numbers too large for an Int make toIntOrNull give null, so they stay as
            // written.
            return REFERENCE.replace(text) { match ->
                val name = match.groupValues[1]
                when {
                    name.startsWith("#x") || name.startsWith("#X") -> name.substring(2).toIntOrNull(16)?.let { String(Character.toChars(it)) }
                    name.startsWith("#") -> name.substring(1).toIntOrNull()?.let { String(Character.toChars(it)) }
                    else -> ENTITIES[name]
                } ?: match.value
            }
        }
    }
}
