package config

import androidx.preference.Preference

/** Gives the summary a settings entry shows. */
interface ConfigLoader {
    fun getSummaryText(preference: Preference?): CharSequence?
}
