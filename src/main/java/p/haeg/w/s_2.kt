package p.haeg.w

/** Lifecycle states of a screened ad. */
enum class s_2 { CREATED, LOADED, SHOWN, DISMISSED, DESTROYED }
