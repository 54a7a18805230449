package screens

/** A row picked on a screen, with the screen it was picked on ("HOMETAB:RECENTS", ...). */
typealias ScreenContext = main.ItemSelection
