package parser

/** The one-line JSON reader under the name the live checkers use. */
typealias JsonParser = parsing.JsonResponseParser
