/*
 * Supplies the summary under an expandable list preference by turning its stored value into the
 * display name of a media item from the application database. A value of "0", or an id with no
 * matching item, shows the disabled string instead.
 */
package app.preference

import app.config.ConfigLoader
import androidx.preference.Preference
import com.garlano.ituner.preference.ExpandableListPreference
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import com.facebook.appevents.AppAccessor
import objects.Radio as MediaItem

class ExpandableSummaryProvider(
    private val preference: ExpandableListPreference,
    private val fragment: PreferencesFragment,
    private val kind: Int) : ConfigLoader  {
    override fun provideSummary(it: Preference): CharSequence? {


            // Kind 0 and every other kind resolve the summary the same way.
            return when (kind) {
            0 -> {
                val value = preference.value
                // "0" stands for no selected item
                if(value == "0"){
                    fragment.getString(R.string.disabled)
                } else {
                    // The value string is parsed as a Long id, so "42" looks up item 42; a
                    // non-numeric value would throw here.
                    MediaItem.findById((AppAccessor.application().database), value.toString().toLong())?.let { item ->
                        item.details.displayName
                    } ?: fragment.getString(R.string.disabled)
                }
            }
            else -> {
                val value = preference.value
                if(value == "0"){
                    fragment.getString(R.string.disabled)
                } else {
                    MediaItem.findById((AppAccessor.application().database), value.toString().toLong())?.let { item ->
                        item.details.displayName
                    } ?: fragment.getString(R.string.disabled)
                }
            }
        }
    }
}
