package app.select

import app.dom.HtmlElement

/** A list of elements, e.g. an element's ancestors, nearest first. */
class ElementList : ArrayList<HtmlElement>()
