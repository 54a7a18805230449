package navigationback

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.viewpager2.widget.ViewPager2

/** Accessibility "previous page": scrolls the pager one page back, if the user may scroll it. */
class PreviousPageCommand(private val pager: ViewPager2) : AccessibilityViewCommand {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        if (!pager.isUserInputEnabled) return false
        pager.setCurrentItem(pager.currentItem - 1, true)
        return true
    }
}
