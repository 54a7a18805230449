package lists

import app.ui.list.StationListAdapter

/** A world list's stations are shown by the app's station list. */
typealias PlayablesListAdapter = StationListAdapter
