package navigation

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.viewpager2.widget.ViewPager2

/** Accessibility "next page": scrolls the pager one page on, if the user may scroll it. */
class NextPageCommand(private val pager: ViewPager2) : AccessibilityViewCommand {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        if (!pager.isUserInputEnabled) return false
        pager.setCurrentItem(pager.currentItem + 1, true)
        return true
    }
}
