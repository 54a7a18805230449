package app.parsing

/** The parser a document was made by, with the errors met ([app.htmlparser.ParseErrorList]). */
class HtmlParser {
    var errors: MutableList<String>? = null
}
