/*
 * Turns a token stream into the document tree, and needs doc, parser, reader and tokeniser set
 * before the first process call. Each token passes through process: start tags go to insert, end
 * tags to close, and text and comments are appended to the innermost open element. When a raw-text
 * tag opens, insert switches both the tokeniser and the builder into text mode and remembers the
 * builder state, and the next end tag restores it. Parse errors are recorded against the reader's
 * position.
 */
package app.htmlparser

import app.dom.CommentNode
import app.dom.FormElement
import app.dom.HtmlDocument
import app.dom.HtmlElement
import app.dom.TextNode
import app.parsing.HtmlParser
import app.tokens.Token

/**
 * Builds the element tree from the tokens: open elements on [stack] (the innermost last), text and
 * comments into the innermost one. An end tag closes the nearest open element of its name (and
 * the ones inside it); one with no open element of its name is a parse error and is dropped.
 */
class HtmlTreeBuilder {
    var state: BuilderState = BuilderState.Initial
    lateinit var doc: HtmlDocument
    lateinit var parser: HtmlParser
    var settings: ParseSettings = ParseSettings.DEFAULT
    lateinit var reader: CharacterReader
    var currentToken: Token? = null
    lateinit var tokeniser: Tokeniser
    var stack = ArrayList<HtmlElement>(32)
    var baseUri = ""
    var originalState: BuilderState? = null
    var baseUriSetFromDoc = false
    var headElement: HtmlElement? = null
    var formElement: FormElement? = null
    var contextElement: HtmlElement? = null
    var formattingElements = ArrayList<HtmlElement?>()
    var pendingTableCharacters = ArrayList<String>()
    var emptyEnd = EndTagToken()
    var framesetOk = true
    var fosterInserts = false
    var fragmentParsing = false

    /**
     * With nothing open, content goes straight under the document.
     */
    private fun current(): HtmlElement = stack.lastOrNull() ?: doc

    /** The insertion mode for where the builder stands: in a fragment, the context element's. */
    fun resetInsertionMode() {
        // In a fragment with only its root open, the context element decides; a context of head
        // gives InHead.
        val name = (if (fragmentParsing && stack.size <= 1) contextElement else stack.lastOrNull())?.tag?.name
        state = if (name == "head") BuilderState.InHead else BuilderState.InBody
    }

    fun process(token: Token): Boolean {
        currentToken = token
        when (token.type) {
            Token.START_TAG -> insert(token as StartTagToken)
            Token.END_TAG -> close(token.data)
            Token.CHARACTER -> {
                // Whitespace-only text inside head is dropped and the token still counts as
                // handled.
                if (state == BuilderState.InHead && token.data.isBlank()) return true
                current().appendChild(TextNode(token.data))
            }
            Token.COMMENT -> current().appendChild(CommentNode(token.data))
            Token.DOCTYPE -> {
                // A doctype is only taken in Initial outside fragments; any doctype text other
                // than "doctype html" turns on quirks mode.
                if (fragmentParsing || state != BuilderState.Initial) error("Unexpected doctype")
                else if (!token.data.equals("doctype html", ignoreCase = true)) doc.quirksMode = HtmlDocument.QuirksMode.QUIRKS
            }
            else -> {}
        }
        // Any first token leaves Initial for InBody, unless insert has just entered Text mode.
        if (state == BuilderState.Initial) state = BuilderState.InBody
        return true
    }

    private fun insert(token: StartTagToken) {
        val tag = Tag.valueOf(token.data, settings)
        val element = if (tag.name == "form") FormElement(tag, baseUri, token.attributes) else HtmlElement(tag, baseUri, token.attributes)
        current().appendChild(element)
        // A control joins the open form before the void check, so void inputs are linked too.
        if (tag.name in FORM_CONTROLS) formElement?.controls?.add(element)
        // Void and self-closing elements are never pushed, so later content goes into their
        // parent.
        if (tag.isVoid || token.selfClosing) return
        stack.add(element)
        when (tag.name) {
            "form" -> formElement = element as FormElement
            "head" -> headElement = element
            "title", "textarea" -> enterText(TokeniserState.Rcdata)
            "script" -> enterText(TokeniserState.ScriptData)
            "style", "xmp", "iframe", "noembed", "noframes" -> enterText(TokeniserState.Rawtext)
        }
    }

    private fun enterText(tokeniserState: TokeniserState) {
        tokeniser.state = tokeniserState
        originalState = state
        state = BuilderState.Text
    }

    private fun close(name: String) {
        // Any end tag leaves Text mode, whether or not its name matches.
        if (state == BuilderState.Text) state = originalState ?: BuilderState.InBody
        // The root of a fragment (stack[0]) stays open.
        val first = if (fragmentParsing) 1 else 0
        // Searches from the innermost element; with stack [html, body, div, p], a </div> pops p
        // and div and leaves two.
        for (index in stack.indices.reversed()) {
            if (index < first) break
            if (stack[index].tag.name == name) {
                while (stack.size > index) {
                    val closed = stack.removeAt(stack.size - 1)
                    // Once the open form is popped, later controls are no longer linked to it.
                    if (closed === formElement) formElement = null
                }
                return
            }
        }
        error("Unexpected end tag </$name>")
    }

    private fun error(message: String) {
        // When parser.errors is null, the error is not recorded.
        parser.errors?.add("${reader.pos}: $message")
    }

    private companion object {
        val FORM_CONTROLS = setOf("input", "select", "textarea", "button")
    }
}
