package X3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A blank list cell made from a layout; lists put it where a row has no more items to show. */
class c_2(private val context: Context) {
    private var layoutId = 0

    val layout: Int get() = layoutId

    fun setLayoutResource(layoutResId: Int) {
        layoutId = layoutResId
    }

    fun createView(parent: ViewGroup): View = LayoutInflater.from(context).inflate(layoutId, parent, false)
}
