package app.viewtasks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Work posted to a view (kind 0: show the soft keyboard for the view that has focus). */
class ViewTask(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(view, 0)
    }
}
