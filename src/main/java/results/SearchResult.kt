package results

/**
 * What a search found: the stations matching the text ([items]) and the related results
 * (podcasts); [searchId] names the search for follow-up requests, null when no request was made.
 * [kind] says which screen's search this is (2: the full search screen).
 */
class SearchResult(
    val searchId: String?,
    val items: List<Any>,
    val relatedItems: List<Any>,
    val kind: Int,
)
