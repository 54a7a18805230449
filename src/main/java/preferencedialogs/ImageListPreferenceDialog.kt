package preferencedialogs

import android.widget.ImageView
import com.garlano.ituner.preference.ImageListPreference

/** The dialog of an [ImageListPreference]: each row shows the resource its image names ("drawable/..."). */
class ImageListPreferenceDialog : RowListPreferenceDialog() {

    override fun images(): Array<CharSequence?> = (preference as ImageListPreference).entryImages

    override fun bindImage(view: ImageView, image: CharSequence?) {
        val context = view.context
        // A name without a matching resource leaves the image empty.
        val id = if (image.isNullOrEmpty()) 0 else context.resources.getIdentifier(image.toString(), null, context.packageName)
        if (id != 0) view.setImageResource(id) else view.setImageDrawable(null)
    }
}
