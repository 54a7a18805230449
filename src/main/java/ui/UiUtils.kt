package ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources

object UiUtils {
    /** The drawable [id] in the context's theme (vector drawables included); null when it can't be loaded. */
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = AppCompatResources.getDrawable(context, id)

    /** Shows [text] for [duration] (Toast.LENGTH_SHORT or LENGTH_LONG); without a context (screen gone) nothing shows. */
    @JvmStatic
    fun showToast(context: Context?, duration: Int, text: String) {
        context ?: return
        Toast.makeText(context, text, duration).show()
    }
}
