package common

import android.view.View
import com.tordato.beldanex.screens.favoritesrecents.RecommendedFragment
import model.Radio

/**
 * An observer of the home favourites list; the kind says which value of the fragment's
 * [RecommendedViewModel] it follows: 0 the station played last, 1 the recommended stations,
 * 2 the favourites. A new list shows the favourites, or the recommended stations while there are
 * none; the station played last is marked after each change.
 */
class FragmentObserver(private val owner: RecommendedFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val model = owner.recentsViewModel
        if (kind != 0) {
            val favorites = model.favorites.value
            val shown = if (favorites.isNullOrEmpty()) model.recommended.value else favorites
            owner.progressBar.visibility = if (favorites == null) View.VISIBLE else View.GONE
            owner.emptyMessage.visibility = if (favorites != null && shown.isNullOrEmpty()) View.VISIBLE else View.GONE
            owner.adapter.submitStations(owner.requireContext(), shown ?: emptyList())
        }
        val last: Radio? = model.last_selected_for_recommended_fav.value
        owner.adapter.updateSelection(last != null, last)
    }
}
