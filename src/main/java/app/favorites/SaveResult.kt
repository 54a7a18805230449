package app.favorites

/** How saving the reordered favourites ended. */
sealed interface SaveResult

/** Saved (or nothing to save): the screen closes. */
object SaveSucceeded : SaveResult

/** The store refused the change: the screen stays and says so. */
class SaveFailed(val error: Throwable) : SaveResult
