/*
 * Builds a list preference's dialog from an adapter that lays out each row in code: an image
 * filled by the subclass's bindImage, the entry text and, when there is a subtitle, a smaller line
 * under it. Subclasses supply images and optional subtitles as arrays matched to entries by
 * position. A tap records the row index, reports it as a positive click and dismisses the dialog;
 * onDialogClosed then uses that index to pick the entry value to store.
 */
package preferencedialogs

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.PreferenceDialogFragmentCompat

/**
 * A list preference's dialog whose rows show an image, the entry and an optional subtitle. A tap
 * picks the row and closes the dialog; the current value's row is shown in bold.
 */
abstract class RowListPreferenceDialog : PreferenceDialogFragmentCompat() {

    /**
     * The value -1 means no row was tapped, and onDialogClosed stores nothing for it.
     */
    private var clickedIndex = -1

    private val listPreference: ListPreference get() = preference as ListPreference

    protected abstract fun images(): Array<CharSequence?>

    protected open fun subtitles(): Array<CharSequence?> = emptyArray()

    /** Puts the row's image into [view]. */
    protected abstract fun bindImage(view: ImageView, image: CharSequence?)

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        super.onPrepareDialogBuilder(builder)
        val pref = listPreference
        val entries = pref.entries ?: emptyArray()
        // findIndexOfValue gives -1 when the current value is not among the entry values, so then
        // no row is bold.
        val selected = pref.findIndexOfValue(pref.value)
        builder.setAdapter(RowAdapter(requireContext(), entries, selected)) { dialog, which ->
            clickedIndex = which
            onClick(dialog, android.content.DialogInterface.BUTTON_POSITIVE)
            dialog.dismiss()
        }
        // There is no OK button; a tap on a row alone makes the choice.
        builder.setPositiveButton(null, null)
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        val pref = listPreference
        val values = pref.entryValues ?: return
        // The index check also covers entryValues being shorter than entries.
        if (positiveResult && clickedIndex in values.indices) {
            val value = values[clickedIndex].toString()
            if (pref.callChangeListener(value)) {
                pref.value = value
            }
        }
    }

    private inner class RowAdapter(
        private val context: Context,
        private val entries: Array<CharSequence>,
        private val selected: Int,
    ) : BaseAdapter() {
        override fun getCount() = entries.size

        override fun getItem(position: Int) = entries[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Sizes are in dp and converted with the screen density. At density 2, for example,
            // the row padding is 32 px at the sides and 16 px at top and bottom, and the image is
            // 80 px square.
            val density = context.resources.displayMetrics.density
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                val pad = (16 * density).toInt()
                setPadding(pad, pad / 2, pad, pad / 2)
            }
            val size = (40 * density).toInt()
            val image = ImageView(context)
            row.addView(image, LinearLayout.LayoutParams(size, size).apply { marginEnd = (16 * density).toInt() })
            // getOrNull lets the images and subtitles arrays be shorter than entries; a missing
            // position gets null.
            bindImage(image, images().getOrNull(position))
            val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            texts.addView(TextView(context).apply {
                text = entries[position]
                textSize = 16f
                if (position == selected) setTypeface(typeface, Typeface.BOLD)
            })
            val subtitle = subtitles().getOrNull(position)
            if (!subtitle.isNullOrEmpty()) {
                texts.addView(TextView(context).apply { text = subtitle; textSize = 12f })
            }
            row.addView(texts)
            return row
        }
    }
}
