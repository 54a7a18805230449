package bitmaps

import android.graphics.Bitmap

/** Hands out bitmaps for decoding into; [allocateBitmap] must give a new one, [createBitmap] may reuse. */
interface BitmapSink {
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap
    fun allocateBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap
}
