package actor

/** Work sent to an actor, run in the order sent. */
class ActorMessage(@JvmField val action: suspend () -> Unit)
