package app.deps

import com.google.firebase.components.Component

/** A component of the Firebase component graph (its provided types, dependencies and kind). */
typealias ComponentInfo = Component<*>
