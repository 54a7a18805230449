package app.tokens

/**
 * A token of the HTML tokeniser. [type]: 1 doctype, 2 start tag, 3 end tag, 4 comment,
 * 5 characters, 6 end of input. A token object is reused: [reset] clears its content, not its type.
 */
abstract class Token(val type: Int) {
    /** The token's text: a tag name, a comment, characters. */
    var data: String = ""

    open fun reset() {
        data = ""
    }

    companion object {
        const val DOCTYPE = 1
        const val START_TAG = 2
        const val END_TAG = 3
        const val COMMENT = 4
        const val CHARACTER = 5
        const val EOF = 6
    }
}
