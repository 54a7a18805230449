package app.htmlparser

import app.tokens.Token

/** A start or end tag: its name (lower case) and, for a start tag, its attributes. */
abstract class TagToken(type: Int) : Token(type) {
    val attributes = LinkedHashMap<String, String>()
    var selfClosing = false

    override fun reset() {
        super.reset()
        attributes.clear()
        selfClosing = false
    }
}

class StartTagToken : TagToken(Token.START_TAG)

class EndTagToken : TagToken(Token.END_TAG)

class CharacterToken : Token(Token.CHARACTER)

class CommentToken : Token(Token.COMMENT)

class DoctypeToken : Token(Token.DOCTYPE)

class EofToken : Token(Token.EOF)
