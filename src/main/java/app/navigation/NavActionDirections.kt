package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections

/** A navigation action of the graph that takes no arguments. */
class NavActionDirections(override val actionId: Int) : NavDirections {
    override val arguments: Bundle get() = Bundle()
}
