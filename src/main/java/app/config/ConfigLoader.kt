package app.config

import androidx.preference.Preference

/** What gives a settings entry its summary: the preference library's summary provider. */
typealias ConfigLoader = Preference.SummaryProvider<Preference>
