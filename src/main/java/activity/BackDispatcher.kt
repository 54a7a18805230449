package activity

/** The back-press dispatcher of an activity. */
typealias BackDispatcher = androidx.activity.OnBackPressedDispatcher
