package components

/** The container a component factory takes its dependencies from. */
typealias ComponentLookup = com.google.firebase.components.ComponentContainer
