package startup

/** Owns a worker thread that is started later, off the caller's path. */
class Starter(@JvmField val worker: Thread)
