package app.htmlparser

/** The parse errors met, as "position: message"; parsing goes on after each one. */
class ParseErrorList : ArrayList<String>() {
    fun error(position: Int, message: String) {
        add("$position: $message")
    }
}
