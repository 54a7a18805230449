package navigation

/**
 * The arguments of the full search results screen (search_results_full_dest): which section it
 * shows, 1 = discovered stations, 2 = popular.
 */
class SearchResultsFullFragmentArgs(val contentType: Int)
