package worldscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.state.PlayablesViewModel
import com.tordato.beldanex.screens.world.WorldPlayablesFragment

/**
 * The world tab's two deferred actions; [kind] picks the one and the call site the result type. Kind 0
 * (run when the tab's view is destroyed) lets go of the station list: its click listener first, so no
 * click reaches the tab while the list is released. Kind 1 gives the factory of the tab's playables view model.
 */
class WorldPlayablesActions<R>(private val fragment: WorldPlayablesFragment, private val kind: Int) : () -> R {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): R = when (kind) {
        0 -> {
            fragment.adapter?.listener = null
            fragment.adapter?.release()
            fragment.adapter = null
            Unit as R
        }
        else -> object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(PlayablesViewModel())!!
        } as R
    }
}
