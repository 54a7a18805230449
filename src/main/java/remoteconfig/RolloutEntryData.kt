package remoteconfig

/** One rollout assignment of the remote configuration, as reported to crash logs. */
typealias RolloutEntryData = com.google.firebase.remoteconfig.interop.rollouts.RolloutAssignment
