package provision

/** Supplies a value on demand (a component's provider). */
typealias ValueProvider = inject.ValueSource
