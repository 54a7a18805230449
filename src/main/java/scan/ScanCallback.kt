package scan

import android.graphics.Bitmap
import imaging.BitmapSink

/** Keeps a decoded frame (for instance in a pool) once a scan no longer needs it. */
interface ScanCallback {
    fun storeBitmap(sink: BitmapSink?, bitmap: Bitmap?)
}
