package continuation

/** A suspended caller that takes a raw result value (a value, or a failure made by d_2.g). */
typealias Resumable = async.PendingContinuation
