package decoder

import android.graphics.Bitmap
import bitmappool.BitmapSink

/** The byte buffer of a buffered image stream; markLimit is how far a reset may go back. */
class Buffer(size: Int) {
    @JvmField @Volatile var bytes: ByteArray = ByteArray(size)
    @JvmField var markLimit: Int = 0

    /** Makes room for at least [needed] bytes, keeping what is buffered. */
    @Synchronized
    fun ensureCapacity(needed: Int) {
        if (needed > bytes.size) bytes = bytes.copyOf(maxOf(needed, bytes.size * 2))
    }
}

/** Callbacks of an image decode: bounds read, bitmap decoded. */
interface SdkListener {
    fun releaseData()
    fun deliverBitmap(bitmapSink: BitmapSink, bitmap: Bitmap?)
}
