/*
 * Rounds a bitmap's corners for Picasso by painting the source, through a clamped shader, into a
 * same-sized rounded rectangle on a new ARGB bitmap.
 */
package transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Picasso transformation that rounds the image's corners by radius pixels. */
class CornerRadiusTransformation(private val radius: Float) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // The rectangle covers the whole image, so only the corners cut by radius stay
        // transparent.
        Canvas(output).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint)
        // Picasso's contract asks that the source be recycled whenever a new bitmap is returned.
        if (output != source) {
            source.recycle()
        }
        return output
    }

    /** Picasso caches transformed images under this key. */
    override fun key(): String = "corner_radius($radius)"
}
