package listing

import model.ListItem

/** What a search-results list reports: a row opened at its position, a row's heart tapped. */
interface ListProvider {
    fun showItem(position: Int, row: ListItem)

    fun onTrackRequested(track: ListItem)
}
