package databinding

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * View binding of layout fragment_home_nearme: the nearby stations list, its loading bar, and the
 * location-permission step (its views are grouped in [permissionGroup]).
 */
class FragmentHomeNearmeBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val permissionButton: Button,
    @JvmField val permissionGroup: Group,
    @JvmField val progressBar: ProgressBar,
    @JvmField val rvList: RecyclerView,
    @JvmField val nfRoot: CoordinatorLayout,
    @JvmField val title: TextView,
)
