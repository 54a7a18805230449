package listeners

import android.view.View

import app.favorites.FavoriteViewHolder

/**
 * Click listener of a list row's button; the kind says what the button does. Kind 10 is the remove
 * button of a favourites row: the row's user actions remove [item].
 */
class ClickListenerFactory(private val kind: Int, private val holder: Any, private val item: Any) : View.OnClickListener {

    init {
        require(kind == REMOVE_FAVORITE) { "unknown kind $kind" }
    }

    override fun onClick(view: View) {
        (holder as FavoriteViewHolder).userActions.remove(item)
    }

    private companion object {
        const val REMOVE_FAVORITE = 10
    }
}
