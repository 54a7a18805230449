package work

/** Identifies one start of a work spec, used to stop exactly that run. */
typealias StopToken = androidx.work.impl.StartStopToken
