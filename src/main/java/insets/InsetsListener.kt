package insets

import android.view.View
import viewcompat.WindowInsetsCompat

/** Told when window insets reach a view; returns the insets to pass on. */
fun interface InsetsListener {
    fun onApplyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat
}
