package app.favorites

import androidx.recyclerview.widget.z_2

import com.tordato.beldanex.screens.reorderfavorites.ReorderFavoritesFragment

class LayoutManagerFactory(val fragment: ReorderFavoritesFragment, val kind: Int) : () -> Any {

    /**
     * kind 0 drops the adapter reference and returns Unit. Other kinds return a new z_2 built from
     * a fresh ReorderTouchCallback.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                fragment.adapter = null
                Unit
            }
            else -> {
                fragment.javaClass
                val params = ReorderTouchCallback()
                params.a = -1
                params.d = 0
                params.e = 51
                z_2(params)
            }
        }
    }
}
