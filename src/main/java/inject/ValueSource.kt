package inject

/** Supplies a value on demand (a component's provider). */
typealias ValueSource = com.google.firebase.inject.Provider<Any?>
