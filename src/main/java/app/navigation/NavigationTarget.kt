package app.navigation

/**
 * Where a deep link or a notification asks the app to go: a Home tab, a radio to play or the
 * episodes of a podcast. The router checks which of them it got with `when`.
 */
internal sealed interface NavigationTarget
