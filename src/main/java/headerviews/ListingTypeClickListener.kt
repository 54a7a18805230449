package headerviews

import android.view.View
import com.tordato.beldanex.base.customviews.ListingTypeView

/**
 * Click on one of the two toggle buttons; kind 0 is the second button (shown while the second is
 * selected, so a tap selects the first), kind 1 the first button (a tap selects the second).
 */
class ListingTypeClickListener(private val view: ListingTypeView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> view.setListTypeSelected(true, true)
            else -> view.setListTypeSelected(false, true)
        }
    }
}
