package V1

import androidx.preference.Preference

/** Gives the summary shown under a preference. */
interface j_2 : Preference.SummaryProvider<Preference> {
    fun h(preference: Preference): CharSequence

    override fun provideSummary(preference: Preference): CharSequence? = h(preference)
}
