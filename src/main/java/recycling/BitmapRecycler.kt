package recycling

import android.graphics.Bitmap

/** Frees a bitmap that is no longer shown. */
fun interface BitmapRecycler {
    fun recycleBitmap(bitmap: Bitmap)
}
