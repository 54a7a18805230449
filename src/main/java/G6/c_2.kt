package G6

import A6.a_2
import android.graphics.Bitmap

/** A bitmap held as a loaded resource; its memory comes from, and goes back to, [bitmapPool]. */
class c_2(private val bitmapPool: a_2, private val bitmap: Bitmap) : z6.z_2<Bitmap> {
    override fun get(): Bitmap = bitmap
}
