package o2

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** Navigation helpers. */
object a_2 {
    /** The NavController of the host that shows [fragment]. */
    @JvmStatic
    fun l(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}
