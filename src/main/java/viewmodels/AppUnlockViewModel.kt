package viewmodels

import androidx.lifecycle.ViewModel

/** The activity's app-unlock state, shared by its screens (scoped to the activity). */
class AppUnlockViewModel : ViewModel()
