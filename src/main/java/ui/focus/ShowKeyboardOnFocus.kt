/*
 * Requests focus for the view and then, only if focus was granted and the calling coroutine is
 * still active, asks the input method to show the soft keyboard implicitly.
 */
package ui.focus

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.showKeyboardOnFocus(
  view: View,
) {
  val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
  val hasFocus = view.requestFocus()
  if (!hasFocus) return
  ensureActive()
  manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
