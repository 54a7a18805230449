package search

import model.Playable

/** What one search found: the text searched for and the items found, in the backend's order. */
class SearchResults(val query: String, val items: List<Playable>)
