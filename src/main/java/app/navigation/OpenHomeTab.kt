package app.navigation

/**
 * Navigation target that opens a Home tab.
 *
 * @param tabKey Key of the Home tab to open. May be `null`.
 */
internal data class OpenHomeTab(
    val tabKey: String?,
) : NavigationTarget
