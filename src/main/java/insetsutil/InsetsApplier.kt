package insetsutil

import android.view.View
import insets.InsetsSnapshot
import viewcompat.WindowInsetsCompat

/** Applies window insets to a view given its initial padding. */
fun interface InsetsApplier {
    fun apply(view: View, insets: WindowInsetsCompat, initialPadding: InsetsSnapshot): WindowInsetsCompat
}
