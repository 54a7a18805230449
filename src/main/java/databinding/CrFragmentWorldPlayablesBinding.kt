package databinding

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader

/** Views of cr_fragment_world_playables. */
class CrFragmentWorldPlayablesBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val header: MainActivityDynamicHeader,
    @JvmField val progressBar: ProgressBar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val tvMessage: TextView
)
