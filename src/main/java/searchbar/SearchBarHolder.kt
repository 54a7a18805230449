package searchbar

import android.widget.FrameLayout
import android.widget.RelativeLayout

/** Search bar of the main header: the bar itself and the container its content goes in. */
class SearchBarHolder(@JvmField val root: RelativeLayout, @JvmField val searchContainer: FrameLayout)
