package app.util

import app.deps.ComponentInfo
import com.google.firebase.components.Dependency

// How HelperUtils.resolveDependencies reads a Firebase component and its dependencies.

/** The types the component provides. */
internal val ComponentInfo.provides get() = providedInterfaces

/** 0 for a single value, 1 for a member of a set of values. */
internal val ComponentInfo.mode: Int get() = if (isValue) 0 else 1

internal val ComponentInfo.requirements: Set<Dependency> get() = dependencies

/** The type the dependency asks for. */
internal val Dependency.type get() = getInterface()

/** 0 when injected directly (an edge of the graph); 1 through a provider or deferred. */
internal val Dependency.required: Int get() = if (isDirectInjection) 0 else 1

/** 2 for a set of values, 1 for a required value, 0 for an optional one. */
internal val Dependency.injectionMode: Int get() = when {
    isSet -> 2
    isRequired -> 1
    else -> 0
}
