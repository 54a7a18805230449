package tabs

import android.content.Context
import android.widget.LinearLayout

/** A tab of a tab strip; its content size is the size of its icon and text without padding. */
open class TabItemView(context: Context) : LinearLayout(context) {
    val contentWidth: Int
        get() = contentExtent(true)

    val contentHeight: Int
        get() = contentExtent(false)

    private fun contentExtent(horizontal: Boolean): Int {
        var start = Int.MAX_VALUE
        var end = Int.MIN_VALUE
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != VISIBLE) continue
            start = minOf(start, if (horizontal) child.left else child.top)
            end = maxOf(end, if (horizontal) child.right else child.bottom)
        }
        return if (start == Int.MAX_VALUE) 0 else end - start
    }
}
