package preferencedialogs

import android.widget.ImageView
import com.garlano.ituner.preference.ExpandableListPreference
import com.squareup.picasso.Picasso

/**
 * The radio picker's dialog: each row shows the radio's logo (loaded from its URL, the
 * "placeholder_icon" argument until then or when there is none), its name and its group.
 */
class ExpandableListPreferenceDialog : RowListPreferenceDialog() {

    private val pref: ExpandableListPreference get() = preference as ExpandableListPreference

    override fun images(): Array<CharSequence?> = pref.entryImages

    override fun subtitles(): Array<CharSequence?> = pref.entrySubtitles

    override fun bindImage(view: ImageView, image: CharSequence?) {
        val placeholder = requireArguments().getInt("placeholder_icon", 0)
        if (image.isNullOrEmpty()) {
            if (placeholder != 0) view.setImageResource(placeholder)
            return
        }
        val request = Picasso.get().load(image.toString())
        if (placeholder != 0) request.placeholder(placeholder).error(placeholder)
        request.into(view)
    }
}
