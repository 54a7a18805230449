package remoteconfig

/** The rollout assignments active at one moment. */
typealias RolloutStateSnapshot = com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
