package Q1

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.common.R

/** Steps of the NavController lookup up a view's parents. */
object c_2 {
    /** The parent view, null at the top of the view tree. */
    @JvmField
    val parentView: (View) -> View? = { it.parent as? View }

    /** The NavController the navigation library tagged on [View], if any. */
    @JvmField
    val navControllerTag: (View) -> NavController? = { it.getTag(R.id.nav_controller_view_tag) as? NavController }
}
