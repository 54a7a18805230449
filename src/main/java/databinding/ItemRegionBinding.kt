package databinding

import android.widget.TextView
import androidx.cardview.widget.CardView

/** View binding of layout item_radio_region: a card with the region's name and station count. */
class ItemRegionBinding(
    @JvmField val root: CardView,
    @JvmField val nameText: TextView,
    @JvmField val countText: TextView,
)
