package state

/** The stage a handler's job is in; every new one starts [INITIAL]. */
enum class State { INITIAL }
