package viewbindings

import android.widget.ImageButton
import com.tordato.beldanex.base.customviews.ListingTypeView

/** Views of view_listing_type, merged into their ListingTypeView. */
class ListingTypeBinding(
    @JvmField val root: ListingTypeView,
    @JvmField val firstButton: ImageButton,
    @JvmField val secondButton: ImageButton
)
