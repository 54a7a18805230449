package app.ui.list

import model.Radio

/** What a station list reports: the heart of a row tapped, a row tapped, a row long-pressed. */
interface StationListener {
    fun onItemPlayed(item: Radio)

    fun onItemSelected(item: Radio)

    fun onItemLongPressed()
}
