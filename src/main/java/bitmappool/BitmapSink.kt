package bitmappool

import android.graphics.Bitmap

/** Takes back bitmaps that a decode no longer needs, for reuse. */
interface BitmapSink {
    fun put(bitmap: Bitmap)
}
