package usecase

import model.Radio
import notification.SuggestionsNotifier
import suggestions.FavoriteSuggestionsProvider
import suggestions.RecentSuggestionsProvider

/**
 * Suggests four of the user's stations: favourites first, then recent ones not already picked.
 * With fewer than four different stations nothing is shown.
 */
class ShowSuggestionsUseCase(
    private val notifier: SuggestionsNotifier,
    private val favorites: FavoriteSuggestionsProvider,
    private val recents: RecentSuggestionsProvider
) {
    /** True when the notification was posted. */
    suspend fun execute(): Boolean {
        val picks = LinkedHashMap<Long, Radio>()
        for (radio in favorites.suggestions() + recents.suggestions()) {
            if (picks.size == SuggestionsNotifier.COUNT) break
            picks.putIfAbsent(radio.id, radio)
        }
        if (picks.size < SuggestionsNotifier.COUNT) return false
        notifier.show(picks.values.toList())
        return true
    }
}
