package app.player

/**
 * Links a remote player back to the backend that owns it, so the remote side can reach the
 * owner's engine. [kind] says what the owner is (6: Cast backend).
 */
class PlayerListener(val owner: Any, val kind: Int)
